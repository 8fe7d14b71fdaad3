/*
 * Plain mutable holder for four Strings per branch row, with a getter and setter for each and no
 * checks.
 */
package com.beltatix.dealer.models;

/**
 * One branch row of the job card detail: amounts are kept as the text shown.
 */
public class JobCardModel {

    /**
     * The branch id is a String, so comparing it with an int id needs a conversion; when unset it
     * is null.
     */
    private String branchID;
    private String location;
    /**
     * Target and actual are kept unparsed and must be converted before any calculation.
     */
    private String target;
    private String actual;

    public String getBranchID() {
        return branchID;
    }

    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getActual() {
        return actual;
    }

    public void setActual(String actual) {
        this.actual = actual;
    }
}
