/*
 * Holds one quality report line (date, complaint group and complaint, frequency, a chassis from/to
 * pair, remarks and action taken) as eight private strings. There is no constructor, so each field
 * starts null until set.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class QualityReportModel implements Serializable {
    private String date;
    private String complaint_group;
    private String complaint;
    /**
     * frequency is text, so counting or sorting by it needs parsing by the caller.
     */
    private String frequency;
    /**
     * The from/to pair is two independent strings; nothing here checks their order, and string
     * comparison would place "900" after "1000".
     */
    private String chassis_from;
    private String chassis_to;
    private String remarks;
    private String action_taken;

    public String getComplaint_group() {
        return complaint_group;
    }

    public void setComplaint_group(String complaint_group) {
        this.complaint_group = complaint_group;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public String getAction_taken() {
        return action_taken;
    }

    public void setAction_taken(String action_taken) {
        this.action_taken = action_taken;
    }

    public String getChassis_from() {
        return chassis_from;
    }

    public void setChassis_from(String chassis_from) {
        this.chassis_from = chassis_from;
    }

    public String getChassis_to() {
        return chassis_to;
    }

    public void setChassis_to(String chassis_to) {
        this.chassis_to = chassis_to;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
