// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project
// from its callers: only the members the app uses, drawn plainly.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A short text drawn in a corner of the chart. */
public class Description {

    private String text = "";
    private int textColor = Color.BLACK;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
