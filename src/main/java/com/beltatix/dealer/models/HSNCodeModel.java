/*
 * Serializable entry holding an HSN code string, an int id, an int GST figure and a selection flag
 * that defaults to false. Its accessors store values as given.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class HSNCodeModel  implements Serializable{

    String hsnCode;
    int  hsnCodeId;
    boolean isSelected = false;
    /**
     * hsnGST is an int, so a fractional rate cannot be stored. The value is kept exactly as set,
     * with no range check.
     */
    int hsnGST;


    public int getHsnGST() {
        return hsnGST;
    }

    public void setHsnGST(int hsnGST) {
        this.hsnGST = hsnGST;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public int getHsnCodeId() {
        return hsnCodeId;
    }

    public void setHsnCodeId(int hsnCodeId) {
        this.hsnCodeId = hsnCodeId;
    }
}
