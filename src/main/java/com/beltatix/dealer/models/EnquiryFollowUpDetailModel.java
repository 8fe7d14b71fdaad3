/*
 * Serializable follow-up record holding a time, a status and remarks. All three are strings that
 * stay null until set, and no format is enforced on the time.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class EnquiryFollowUpDetailModel implements Serializable {

    private String FollowupTime;
    private String FollowupStatus;
    private String Remarks;

    public String getFollowupStatus() {
        return FollowupStatus;
    }

    public void setFollowupStatus(String followupStatus) {
        FollowupStatus = followupStatus;
    }

    public String getFollowupTime() {
        return FollowupTime;
    }

    public void setFollowupTime(String followupTime) {
        FollowupTime = followupTime;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
}
