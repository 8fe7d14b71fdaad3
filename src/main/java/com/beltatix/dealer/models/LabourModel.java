/*
 * Groups one labour amount with the claim, job card, defect and identification ids it belongs to.
 * Unlike most models here, it does not implement Serializable.
 */
package com.beltatix.dealer.models;

public class LabourModel {
    String laboutCode;
    long claimID = 0;
    String jobCardId, defectId;
    String identificationId;
    /**
     * labourAmount is a double, so sums carry binary rounding error: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    double labourAmount;

    /**
     * Gives all six fields a non-null start, empty text or zero, so a getter returns null only
     * after a setter was passed null.
     */
    public LabourModel() {
        laboutCode = "";
        claimID = 0;
        labourAmount = 0;
        jobCardId = "";
        defectId = "";
        identificationId = "";
    }

    public String getLaboutCode() {
        return laboutCode;
    }

    public void setLaboutCode(String laboutCode) {
        this.laboutCode = laboutCode;
    }

    public long getClaimID() {
        return claimID;
    }

    public void setClaimID(long claimID) {
        this.claimID = claimID;
    }

    public double getLabourAmount() {
        return labourAmount;
    }

    public void setLabourAmount(double labourAmount) {
        this.labourAmount = labourAmount;
    }

    public String getJobCardId() {
        return jobCardId;
    }

    public void setJobCardId(String jobCardId) {
        this.jobCardId = jobCardId;
    }

    public String getDefectId() {
        return defectId;
    }

    public void setDefectId(String defectId) {
        this.defectId = defectId;
    }

    public String getIdentificationId() {
        return identificationId;
    }

    public void setIdentificationId(String identificationId) {
        this.identificationId = identificationId;
    }
}
