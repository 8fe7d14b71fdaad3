/*
 * Serializable record of a single claim: a long claimId and 41 String fields. They cover claim and
 * tax invoice numbers and dates, dealer and customer details, failure descriptions, two approval
 * stages, transporter details and a sync status. Every accessor is a plain get or set with no
 * validation, parsing or derived value, so any rule about which fields go together lives with the
 * callers. Every String starts as an empty string, so a fresh instance returns empty text, not
 * null, until a setter stores null.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or renaming a field changes the computed
 * one. Previously serialized instances then stop deserializing.
 */
public class ClaimMgmtModel implements Serializable {
    /**
     * Starts at 0; nothing in this class assigns or checks an ID, so 0 persists until setClaimId
     * is called.
     */
    long claimId=0;
    /**
     * Dates, hours and case counts are kept as text, so no format or numeric range is enforced.
     * For example, setHours("abc") is stored as is.
     */
    String claimNo="",ClaimDate="",taxInvoiceNo="",taxInvoiceDate="",newTaxInvoiceNo="",newTaxInvoiceDate="",
    dealerName="",dealerCode="",aoName="",typeOffailure="",tractorSno="",engineSrNo="",invoiceDate="",
    invoiceNo="",customerName="",model="",awddDate="",hours="",operationFailure="",complaitDate="",repairDate="",
    customerComplaint="",dealerObservation="",specialComments="",claimStatus="",aoapprovalBy="",
    aoapprovalRemarks="", aoapprovalDate="",hoaprovalby="",hoapprovalRemarks="",hoaprovedDate="",
    rejestionDescription="",lrNo="",lrDate="",transporterName="",dealerLocation="",noOfCases="",materialReceiptDate="",synchStatus="",dealerPhoneNumber="";

    /**
     * Declared apart from the block above but follows the same empty-string default.
     */
    String  jobCardNum = "";


    /**
     * The phone number is text, so leading zeros or a plus sign survive unchanged.
     */
    public String getDealerPhoneNumber() {
        return dealerPhoneNumber;
    }

    public void setDealerPhoneNumber(String dealerPhoneNumber) {
        this.dealerPhoneNumber = dealerPhoneNumber;
    }

    public String getDealerLocation() {
        return dealerLocation;
    }

    public void setDealerLocation(String dealerLocation) {
        this.dealerLocation = dealerLocation;
    }

    public String getJobCardNum() {
        return jobCardNum;
    }

    public void setJobCardNum(String jobCardNum) {
        this.jobCardNum = jobCardNum;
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

    /**
     * Reads the capitalised field ClaimDate; the setter can assign it without this. because the
     * parameter name differs in case.
     */
    public String getClaimDate() {
        return ClaimDate;
    }

    public void setClaimDate(String claimDate) {
        ClaimDate = claimDate;
    }

    public String getTaxInvoiceNo() {
        return taxInvoiceNo;
    }

    public void setTaxInvoiceNo(String taxInvoiceNo) {
        this.taxInvoiceNo = taxInvoiceNo;
    }

    public String getTaxInvoiceDate() {
        return taxInvoiceDate;
    }

    public void setTaxInvoiceDate(String taxInvoiceDate) {
        this.taxInvoiceDate = taxInvoiceDate;
    }

    /**
     * The new tax invoice pair is independent of taxInvoiceNo and taxInvoiceDate; setting one
     * never updates the other.
     */
    public String getNewTaxInvoiceNo() {
        return newTaxInvoiceNo;
    }

    public void setNewTaxInvoiceNo(String newTaxInvoiceNo) {
        this.newTaxInvoiceNo = newTaxInvoiceNo;
    }

    public String getNewTaxInvoiceDate() {
        return newTaxInvoiceDate;
    }

    public void setNewTaxInvoiceDate(String newTaxInvoiceDate) {
        this.newTaxInvoiceDate = newTaxInvoiceDate;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getAoName() {
        return aoName;
    }

    public void setAoName(String aoName) {
        this.aoName = aoName;
    }

    /**
     * typeOffailure and operationFailure are separate free-text fields, and neither is checked
     * against a fixed list.
     */
    public String getTypeOffailure() {
        return typeOffailure;
    }

    public void setTypeOffailure(String typeOffailure) {
        this.typeOffailure = typeOffailure;
    }

    public String getTractorSno() {
        return tractorSno;
    }

    public void setTractorSno(String tractorSno) {
        this.tractorSno = tractorSno;
    }

    public String getEngineSrNo() {
        return engineSrNo;
    }

    public void setEngineSrNo(String engineSrNo) {
        this.engineSrNo = engineSrNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAwddDate() {
        return awddDate;
    }

    public void setAwddDate(String awddDate) {
        this.awddDate = awddDate;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getOperationFailure() {
        return operationFailure;
    }

    public void setOperationFailure(String operationFailure) {
        this.operationFailure = operationFailure;
    }

    /**
     * The accessor names keep the field's spelling complaitDate, so a rename must touch field,
     * getter, setter and every caller together.
     */
    public String getComplaitDate() {
        return complaitDate;
    }

    public void setComplaitDate(String complaitDate) {
        this.complaitDate = complaitDate;
    }

    public String getRepairDate() {
        return repairDate;
    }

    public void setRepairDate(String repairDate) {
        this.repairDate = repairDate;
    }

    public String getCustomerComplaint() {
        return customerComplaint;
    }

    public void setCustomerComplaint(String customerComplaint) {
        this.customerComplaint = customerComplaint;
    }

    public String getDealerObservation() {
        return dealerObservation;
    }

    public void setDealerObservation(String dealerObservation) {
        this.dealerObservation = dealerObservation;
    }

    public String getSpecialComments() {
        return specialComments;
    }

    public void setSpecialComments(String specialComments) {
        this.specialComments = specialComments;
    }

    /**
     * Status is free text with no enforced transitions, so any value can follow any other.
     */
    public String getClaimStatus() {
        return claimStatus;
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    /**
     * The ao approval fields (by, remarks, date) can be set in any order or left empty; nothing
     * ties the date to the others.
     */
    public String getAoapprovalBy() {
        return aoapprovalBy;
    }

    public void setAoapprovalBy(String aoapprovalBy) {
        this.aoapprovalBy = aoapprovalBy;
    }

    public String getAoapprovalRemarks() {
        return aoapprovalRemarks;
    }

    public void setAoapprovalRemarks(String aoapprovalRemarks) {
        this.aoapprovalRemarks = aoapprovalRemarks;
    }

    public String getAoapprovalDate() {
        return aoapprovalDate;
    }

    public void setAoapprovalDate(String aoapprovalDate) {
        this.aoapprovalDate = aoapprovalDate;
    }

    /**
     * The ho approval trio behaves the same way. hoaprovalby and hoaprovedDate keep their
     * spellings in both field and accessor names.
     */
    public String getHoaprovalby() {
        return hoaprovalby;
    }

    public void setHoaprovalby(String hoaprovalby) {
        this.hoaprovalby = hoaprovalby;
    }

    public String getHoapprovalRemarks() {
        return hoapprovalRemarks;
    }

    public void setHoapprovalRemarks(String hoapprovalRemarks) {
        this.hoapprovalRemarks = hoapprovalRemarks;
    }

    public String getHoaprovedDate() {
        return hoaprovedDate;
    }

    public void setHoaprovedDate(String hoaprovedDate) {
        this.hoaprovedDate = hoaprovedDate;
    }

    /**
     * Not linked to claimStatus, so a rejection description can be set whatever the status says.
     */
    public String getRejestionDescription() {
        return rejestionDescription;
    }

    public void setRejestionDescription(String rejestionDescription) {
        this.rejestionDescription = rejestionDescription;
    }

    /**
     * lrNo, lrDate, transporterName, noOfCases and materialReceiptDate are independent strings
     * with no cross-checks between them.
     */
    public String getLrNo() {
        return lrNo;
    }

    public void setLrNo(String lrNo) {
        this.lrNo = lrNo;
    }

    public String getLrDate() {
        return lrDate;
    }

    public void setLrDate(String lrDate) {
        this.lrDate = lrDate;
    }

    public String getTransporterName() {

        return transporterName;
    }

    public void setTransporterName(String transporterName) {
        this.transporterName = transporterName;
    }

    public String getNoOfCases() {
        return noOfCases;
    }

    public void setNoOfCases(String noOfCases) {
        this.noOfCases = noOfCases;
    }

    public String getMaterialReceiptDate() {
        return materialReceiptDate;
    }

    public void setMaterialReceiptDate(String materialReceiptDate) {
        this.materialReceiptDate = materialReceiptDate;
    }

    /**
     * This class never changes the sync status itself; only setSynchStatus does, so the code that
     * syncs must call it.
     */
    public String getSynchStatus() {
        return synchStatus;
    }

    public void setSynchStatus(String synchStatus) {
        this.synchStatus = synchStatus;
    }
}
