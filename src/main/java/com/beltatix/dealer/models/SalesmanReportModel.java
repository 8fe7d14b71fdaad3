package com.beltatix.dealer.models;

import java.io.Serializable;

/**
 * Holds one salesman's row in a follow-up report: name, branch, branch location, mobile number,
 * and counts of completed and pending follow-ups. All are strings that start null and are stored
 * unchanged by their setters.
 */
public class SalesmanReportModel implements Serializable {
    private String SalesmanName;
    private String BranchName;
    private String BranchLocation;
    private String MobileNumber;
    /**
     * The follow-up counts are text, not numbers, so summing or comparing them needs parsing
     * first; as strings, "10" sorts before "9".
     */
    private String CompletedFollowUps;
    private String PendingFollowUps;

    public String getSalesmanName() {
        return SalesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        SalesmanName = salesmanName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getBranchLocation() {
        return BranchLocation;
    }

    public void setBranchLocation(String branchLocation) {
        BranchLocation = branchLocation;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getCompletedFollowUps() {
        return CompletedFollowUps;
    }

    public void setCompletedFollowUps(String completedFollowUps) {
        CompletedFollowUps = completedFollowUps;
    }

    public String getPendingFollowUps() {
        return PendingFollowUps;
    }

    public void setPendingFollowUps(String pendingFollowUps) {
        PendingFollowUps = pendingFollowUps;
    }
}
