/*
 * Mutable holder for one complaint's thirteen String fields. They run from the complaint number
 * and status, through the customer's name and mobile, to five location levels from region down to
 * village. Each field has a plain getter and setter, and none is checked or derived.
 */
package com.beltatix.dealer.models;

/**
 * One customer complaint row of the complaint dashboard detail.
 */
public class ComplaintDashboardModel {

    private String complaintNo;
    private String complaintStatus;
    /**
     * The date is kept as a String, so sorting or comparing complaints by date needs the caller to
     * parse it; ordering the raw text is not the same as ordering by date.
     */
    private String complaintDate;
    private String complaintType;
    private String complaintCategory;
    private String complaintDept;
    private String customerName;
    /**
     * The mobile number is text, so a leading zero or plus sign is kept exactly as given.
     */
    private String mobile;
    /**
     * Region, state, district, tehsil and village run from the widest area to the narrowest but
     * are independent fields; setting one neither clears nor checks the others.
     */
    private String region;
    private String state;
    private String district;
    private String tehsil;
    private String village;

    public String getComplaintNo() {
        return complaintNo;
    }

    public void setComplaintNo(String complaintNo) {
        this.complaintNo = complaintNo;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public String getComplaintDate() {
        return complaintDate;
    }

    public void setComplaintDate(String complaintDate) {
        this.complaintDate = complaintDate;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public String getComplaintCategory() {
        return complaintCategory;
    }

    public void setComplaintCategory(String complaintCategory) {
        this.complaintCategory = complaintCategory;
    }

    public String getComplaintDept() {
        return complaintDept;
    }

    public void setComplaintDept(String complaintDept) {
        this.complaintDept = complaintDept;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTehsil() {
        return tehsil;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }
}
