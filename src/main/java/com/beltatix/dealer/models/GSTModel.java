package com.beltatix.dealer.models;

import java.io.Serializable;

/**
 * A GST rate for the selection list. Passed as an ArrayList extra, so Serializable.
 */
public class GSTModel implements Serializable {

    private int gstId;
    private String gstName;
    private boolean isSelected = false;

    public int getGstId() {
        return gstId;
    }

    public void setGstId(int gstId) {
        this.gstId = gstId;
    }

    public String getGstName() {
        return gstName;
    }

    public void setGstName(String gstName) {
        this.gstName = gstName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
