/*
 * Holds five lead-report totals (open, follow-up, closed and lost counts, plus deliveries) as
 * strings that start null, each with a getter and setter that store the value unchanged.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class TotalLeadsReportModel implements Serializable {
    /**
     * No relation between the counts is kept; the model does not check that the parts add up to
     * any total.
     */
    private String OpenNPCC;
    private String FollowUPNPCC;
    private String ClosedNPCC;
    private String LostNPCC;
    private String Deliveries;

    public String getOpenNPCC() {
        return OpenNPCC;
    }

    public void setOpenNPCC(String openNPCC) {
        OpenNPCC = openNPCC;
    }

    public String getDeliveries() {
        return Deliveries;
    }

    public void setDeliveries(String deliveries) {
        Deliveries = deliveries;
    }

    public String getClosedNPCC() {
        return ClosedNPCC;
    }

    public void setClosedNPCC(String closedNPCC) {
        ClosedNPCC = closedNPCC;
    }

    public String getLostNPCC() {
        return LostNPCC;
    }

    public void setLostNPCC(String lostNPCC) {
        LostNPCC = lostNPCC;
    }


    public String getFollowUPNPCC() {
        return FollowUPNPCC;
    }

    public void setFollowUPNPCC(String followUPNPCC) {
        FollowUPNPCC = followUPNPCC;
    }
}
