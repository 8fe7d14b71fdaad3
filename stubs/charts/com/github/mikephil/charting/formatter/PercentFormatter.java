// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project
// from its callers: only the members the app uses, drawn plainly.
package com.github.mikephil.charting.formatter;

/** Formats a pie value as a percentage; the app never draws slice values, so it is only kept. */
public class PercentFormatter {
}
