/*
 * Holds one claim's details as a serializable bean: id and number, several dates as text, the job
 * card, invoice, failure type, tractor serial, status, three signed-document links, a location and
 * an amount. The constructor fills only part of the fields, so which getters can return null
 * depends on what callers set afterwards.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class PendingApprovedRejectionModel implements Serializable {
    /**
     * claimId is a numeric key, separate from the text claimNo, and nothing here checks the two
     * against each other.
     */
    long claimId;
    String claimNo, ClaimDate, JobCardNo, HOApprovedDate;
    String taxInvoiceNo, typeOffailure, ComplaintDate, tractorSno, claimStatus;
    /**
     * These are three independent link fields; nothing in the class picks one by claimStatus, so
     * the caller decides which applies.
     */
    String signedInvoiceUrl, signedPartialUrl, signedRejectedUrl;
    String location;
    /**
     * amount is a double, so sums carry binary rounding error; round or format before display.
     */
    double amount;


    /**
     * Sets claimId to 0 and eight strings to empty text. claimStatus, location and the three URL
     * fields are left alone and stay null until set, and amount starts at 0.0.
     */
    public PendingApprovedRejectionModel() {
        claimId = 0;
        claimNo = "";
        ClaimDate = "";
        JobCardNo = "";
        HOApprovedDate = "";
        taxInvoiceNo = "";
        typeOffailure = "";
        ComplaintDate = "";
        tractorSno = "";

    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTractorSno() {
        return tractorSno;
    }

    public void setTractorSno(String tractorSno) {
        this.tractorSno = tractorSno;
    }

    public long getClaimId() {
        return claimId;
    }

    public void setClaimId(long claimId) {
        this.claimId = claimId;
    }

    public String getClaimNo() {
        return claimNo;
    }

    public void setClaimNo(String claimNo) {
        this.claimNo = claimNo;
    }

    public String getClaimDate() {
        return ClaimDate;
    }

    public void setClaimDate(String claimDate) {
        ClaimDate = claimDate;
    }

    public String getJobCardNo() {
        return JobCardNo;
    }

    public void setJobCardNo(String jobCardNo) {
        JobCardNo = jobCardNo;
    }

    public String getHOApprovedDate() {
        return HOApprovedDate;
    }

    public void setHOApprovedDate(String HOApprovedDate) {
        this.HOApprovedDate = HOApprovedDate;
    }

    public String getTaxInvoiceNo() {
        return taxInvoiceNo;
    }

    public void setTaxInvoiceNo(String taxInvoiceNo) {
        this.taxInvoiceNo = taxInvoiceNo;
    }

    public String getTypeOffailure() {
        return typeOffailure;
    }

    public void setTypeOffailure(String typeOffailure) {
        this.typeOffailure = typeOffailure;
    }

    public String getComplaintDate() {
        return ComplaintDate;
    }

    public void setComplaintDate(String complaintDate) {
        ComplaintDate = complaintDate;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    public String getSignedInvoiceUrl() {
        return signedInvoiceUrl;
    }

    public void setSignedInvoiceUrl(String signedInvoiceUrl) {
        this.signedInvoiceUrl = signedInvoiceUrl;
    }

    public String getSignedPartialUrl() {
        return signedPartialUrl;
    }

    public void setSignedPartialUrl(String signedPartialUrl) {
        this.signedPartialUrl = signedPartialUrl;
    }

    public String getSignedRejectedUrl() {
        return signedRejectedUrl;
    }

    public void setSignedRejectedUrl(String signedRejectedUrl) {
        this.signedRejectedUrl = signedRejectedUrl;
    }
}
