/*
 * Mutable holder for a branch's id, code, name, location and selection flag, each exposed through
 * a getter and setter with no checks.
 */
package com.beltatix.dealer.models;

/**
 * A dealer branch for spinners and the branch selection list. Id 0 is the ALL/ANY entry.
 */
public class BranchModel {

    /**
     * This is a primitive int, so an unset id reads as 0, the same value the class comment gives
     * the ALL/ANY entry.
     */
    private int branchID;
    private String branchCode;
    private String branchName;
    private String branchLocation;
    /**
     * Every new instance starts false, and only setSelected changes it, so list code must reset it
     * itself to clear a choice.
     */
    private boolean isSelected = false;

    public int getBranchID() {
        return branchID;
    }

    public void setBranchID(int branchID) {
        this.branchID = branchID;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchLocation() {
        return branchLocation;
    }

    public void setBranchLocation(String branchLocation) {
        this.branchLocation = branchLocation;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
