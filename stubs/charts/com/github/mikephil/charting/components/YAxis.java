// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project
// from its callers: only the members the app uses, drawn plainly.
package com.github.mikephil.charting.components;

/** A y axis (the chart has a left and a right one). */
public class YAxis extends AxisBase {
}
