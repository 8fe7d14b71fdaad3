/*
 * Mutable holder for a tehsil id, a name and a selection flag, each with a getter and setter.
 */
package com.beltatix.dealer.models;

/**
 * A tehsil for the selection list.
 */
public class TehsilModel {

    /**
     * This is an int, so an unset tehsil id reads 0.
     */
    private int tehsilId;
    private String tehsilName;
    /**
     * It defaults to false and changes only through setSelected.
     */
    private boolean isSelected = false;

    public int getTehsilId() {
        return tehsilId;
    }

    public void setTehsilId(int tehsilId) {
        this.tehsilId = tehsilId;
    }

    public String getTehsilName() {
        return tehsilName;
    }

    public void setTehsilName(String tehsilName) {
        this.tehsilName = tehsilName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
