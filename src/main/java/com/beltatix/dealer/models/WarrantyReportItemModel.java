/*
 * Holds one line of a warranty claim report: claim, part, dealer, complaint and tax details with
 * plain getters and setters. Hours and quantity are ints that default to 0, while money, dates and
 * codes stay as Strings that default to null. The two rejection fields are typed Object, so they
 * accept any value and callers must check the type before use. toString prints most fields under
 * snake_case labels.
 */
package com.beltatix.dealer.models;

public class WarrantyReportItemModel {
    /**
     * An unset hours or quantity reads as 0, so zero cannot be told apart from a missing value.
     */
    private int hours;
    /**
     * Written by setAmount but read only through getTotalAmount; there is no getAmount, so
     * bean-style tools see different read and write property names.
     */
    private String amount;
    private int quantity;
    private String partDescription;
    private String dealerCode;
    private String claimStatus;
    private String partNo;
    private String claimNo;
    private String application;
    private String complaintCode;
    /**
     * Both dates are Strings, so comparing them orders by characters, not by calendar, unless
     * their format makes the two agree.
     */
    private String complaintDate;
    /**
     * Any object fits here, for example null, a String or some other type; code reading it should
     * test its type first.
     */
    private Object rejectionCode;
    private Object rejectionDetails;
    private String location;
    private String model;
    private String claimDate;
    /**
     * Kept as text like amount, so figures such as decimals stay exactly as supplied.
     */
    private String taxInvoiceNo;
    private String taxableAmount;


    public String getTaxInvoiceNo() {
        return taxInvoiceNo;
    }

    public void setTaxInvoiceNo(String taxInvoiceNo) {
        this.taxInvoiceNo = taxInvoiceNo;
    }


    public void setRejectionDetails(Object rejectionDetails) {
        this.rejectionDetails = rejectionDetails;
    }

    public Object getRejectionDetails() {
        return rejectionDetails;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getHours() {
        return hours;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotalAmount() {
        return amount;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getDealerCode() {
        return dealerCode;
    }


    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public String getPartNo() {
        return partNo;
    }

    public void setClaimNo(String claimNo) {
        this.claimNo = claimNo;
    }

    public String getClaimNo() {
        return claimNo;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getApplication() {
        return application;
    }

    public void setComplaintCode(String complaintCode) {
        this.complaintCode = complaintCode;
    }

    public String getComplaintCode() {
        return complaintCode;
    }

    public void setComplaintDate(String complaintDate) {
        this.complaintDate = complaintDate;
    }

    public String getComplaintDate() {
        return complaintDate;
    }

    public void setRejectionCode(Object rejectionCode) {
        this.rejectionCode = rejectionCode;
    }

    public Object getRejectionCode() {
        return rejectionCode;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setClaimDate(String claimDate) {
        this.claimDate = claimDate;
    }

    public String getClaimDate() {
        return claimDate;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    public String getTaxableAmount() {
        return taxableAmount;
    }

    public void setTaxableAmount(String taxableAmount) {
        this.taxableAmount = taxableAmount;
    }

    /**
     * Labels fields in snake_case and wraps every value in quotes, ints included, so hours 3
     * prints as hours = '3'. claimStatus, taxInvoiceNo and taxableAmount are left out of the
     * output.
     */
    @Override
    public String toString() {
        return "WarrantyReportItemModel{" +
                "rejection_details = '" + rejectionDetails + '\'' +
                ",hours = '" + hours + '\'' +
                ",amount = '" + amount + '\'' +
                ",quantity = '" + quantity + '\'' +
                ",part_description = '" + partDescription + '\'' +
                ",dealer_code = '" + dealerCode + '\'' +
                ",part_no = '" + partNo + '\'' +
                ",claim_no = '" + claimNo + '\'' +
                ",application = '" + application + '\'' +
                ",complaint_code = '" + complaintCode + '\'' +
                ",complaint_date = '" + complaintDate + '\'' +
                ",rejection_code = '" + rejectionCode + '\'' +
                ",location = '" + location + '\'' +
                ",model = '" + model + '\'' +
                ",claim_date = '" + claimDate + '\'' +
                "}";
    }
}
