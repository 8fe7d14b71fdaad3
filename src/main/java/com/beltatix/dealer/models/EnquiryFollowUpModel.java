/*
 * Serializable enquiry record: customer name, father's name, village, phone, model, enquiry,
 * expected and follow-up dates, salesperson name, current status and an enquiry id. Every field is
 * a String with no default, so each getter returns null until its setter runs. No date or phone
 * format is checked.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class EnquiryFollowUpModel implements Serializable {

    private String CurrentStatus;
    private String SalesManName;
    /**
     * The three date fields are independent text. Nothing here checks that a follow-up date comes
     * after the enquiry date, so any ordering has to come from parsing them elsewhere.
     */
    private String FollowUpDate;
    private String ExpectedDate;
    private String EnquiryDate;
    private String Model;
    private String Phone;
    private String Village;
    private String FatherName;
    private String CustomerName;

    public String getEnqID() {
        return enqID;
    }

    public void setEnqID(String enqID) {
        this.enqID = enqID;
    }

    /**
     * enqID is lower camel case, unlike the other fields, and getEnqID/setEnqID expose it as the
     * bean property "enqID". It is declared after its accessors, which Java allows.
     */
    private String enqID;

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getVillage() {
        return Village;
    }

    public void setVillage(String village) {
        Village = village;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getEnquiryDate() {
        return EnquiryDate;
    }

    public void setEnquiryDate(String enquiryDate) {
        EnquiryDate = enquiryDate;
    }

    public String getExpectedDate() {
        return ExpectedDate;
    }

    public void setExpectedDate(String expectedDate) {
        ExpectedDate = expectedDate;
    }

    public String getFollowUpDate() {
        return FollowUpDate;
    }

    public void setFollowUpDate(String followUpDate) {
        FollowUpDate = followUpDate;
    }

    public String getSalesManName() {
        return SalesManName;
    }

    public void setSalesManName(String salesManName) {
        SalesManName = salesManName;
    }

    public String getCurrentStatus() {
        return CurrentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        CurrentStatus = currentStatus;
    }
}
