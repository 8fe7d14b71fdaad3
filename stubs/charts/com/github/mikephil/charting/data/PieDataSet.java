// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project
// from its callers: only the members the app uses, drawn plainly.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** The slices of a pie and their colours (used in entry order, repeating if fewer). */
public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    private int[] colors = {Color.GRAY};
    private float sliceSpace;
    private float selectionShift = 3f;
    private boolean drawIcons;
    private boolean drawValues = true;
    private int valueLineColor = Color.BLACK;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    /** Gap between slices, in dp. */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** How far the highlighted slice stands out, in dp. */
    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void setValueLineColor(int valueLineColor) {
        this.valueLineColor = valueLineColor;
    }
}
