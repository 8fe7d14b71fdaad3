/*
 * Serializable row of enquiry figures: hot, cold, warm and closed counts, a target and a sold
 * figure as strings, along with branch id and code, location, name, user id and an int type. Every
 * String field starts as "" and type as 0, so getters return null only after a setter is given
 * null. Field declarations are mixed in among the accessors, which does not affect how the
 * accessors behave.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class EnquiryDetailsModel implements Serializable {

    /**
     * The counts are text, so a caller summing them has to parse each one: "3", "2", "5" and "1"
     * give 11. An unset count is "", and Integer.parseInt throws on that.
     */
    String hotEnquiryCount = "";
    String coldEnquiryCount = "";
    String warmEnquiryCount = "";
    String closedEnquiryCount = "";
    String branchID = "";
    String tractorSold = "";
    String BranchCode = "";
    String Location = "";
    /**
     * The target is also text and is never compared with tractorSold here, so any progress figure
     * has to be worked out by the caller.
     */
    String Target = "";
    String UserID="";

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
    /**
     * type is a plain int, and no set of allowed values is enforced, so any int can be stored.
     */
    int type = 0;

    public int getType() {
        return type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * Name is declared after its accessors and still defaults to "".
     */
    String Name = "";
    public String getHotEnquiryCount() {
        return hotEnquiryCount;
    }

    public void setHotEnquiryCount(String hotEnquiryCount) {
        this.hotEnquiryCount = hotEnquiryCount;
    }

    public String getColdEnquiryCount() {
        return coldEnquiryCount;
    }

    public void setColdEnquiryCount(String coldEnquiryCount) {
        this.coldEnquiryCount = coldEnquiryCount;
    }

    public String getWarmEnquiryCount() {
        return warmEnquiryCount;
    }

    public void setWarmEnquiryCount(String warmEnquiryCount) {
        this.warmEnquiryCount = warmEnquiryCount;
    }

    public String getClosedEnquiryCount() {
        return closedEnquiryCount;
    }

    public void setClosedEnquiryCount(String closedEnquiryCount) {
        this.closedEnquiryCount = closedEnquiryCount;
    }

    public String getBranchID() {
        return branchID;
    }

    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }

    public String getTractorSold() {
        return tractorSold;
    }

    public void setTractorSold(String tractorSold) {
        this.tractorSold = tractorSold;
    }

    public String getBranchCode() {
        return BranchCode;
    }

    public void setBranchCode(String branchCode) {
        BranchCode = branchCode;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }
}
