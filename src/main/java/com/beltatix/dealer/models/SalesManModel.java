/*
 * Mutable holder for a salesman's user id, branch id and name, each with a getter and setter.
 */
package com.beltatix.dealer.models;

/**
 * A salesman for the spinner. User id 0 is the ANY entry.
 */
public class SalesManModel {

    private int userID;
    /**
     * The branch id is an int like BranchModel's; when unset it reads 0.
     */
    private int branchID;
    private String name;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getBranchID() {
        return branchID;
    }

    public void setBranchID(int branchID) {
        this.branchID = branchID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
