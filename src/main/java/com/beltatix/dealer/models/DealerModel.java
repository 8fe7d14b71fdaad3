/*
 * Mutable holder for a dealer's id, code, name, location and selection flag, each with a plain
 * getter and setter.
 */
package com.beltatix.dealer.models;

/**
 * A dealer for the dealer selection list. The id is kept as the text read from the table.
 */
public class DealerModel {

    /**
     * Unlike the int id in BranchModel, this id is a String, so matching a dealer to a numeric id
     * needs a conversion; when unset it is null, not 0.
     */
    private String dealerID;
    private String dealerCode;
    private String name;
    private String location;
    /**
     * It defaults to false and changes only through setSelected.
     */
    private boolean isSelected = false;

    public String getDealerID() {
        return dealerID;
    }

    public void setDealerID(String dealerID) {
        this.dealerID = dealerID;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
