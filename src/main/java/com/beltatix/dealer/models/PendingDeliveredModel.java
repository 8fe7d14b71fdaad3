/*
 * Holds one agreement's sale, delivery and customer details as a serializable bean with 24 string
 * fields and an int agreementID. The field declarations are split into two groups, one before and
 * one after the first accessors, but all belong to the same instance. The constructor starts every
 * string as empty text and leaves agreementID at 0, so a getter returns null only for a value
 * later set to null.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class PendingDeliveredModel implements Serializable {
    /**
     * agreementID is the only non-string field and the only one the constructor leaves at its
     * default, 0.
     */
    int agreementID;
    String deliveryDate;
    /**
     * totalDiscount is text, so adding it to other amounts requires parsing by the caller;
     * MarginAmount below is the same.
     */
    String deliveryNo, totalDiscount, salesManager;

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    /**
     * No field has an initializer, so declaring these after methods changes nothing: all instance
     * fields exist before the constructor body runs, and it assigns them all.
     */
    String NPCCNo, AgreementType, MarginAmount;
    String CustomerName, NPCCDate, SalesTermNo, ExpectedPaymentDate;
    String SalesTermDate, ModeOfSale, PaymentMode, BranchName;
    String Location, FatherName, MobileNo, Village, District;
    String Tehsil, State, Address, modelNo;

    /**
     * Assignment order here does not matter because no value depends on another; every one of the
     * 24 string fields ends as empty text.
     */
    public PendingDeliveredModel() {
        NPCCNo = "";
        AgreementType = "";
        MarginAmount = "";
        CustomerName = "";
        NPCCDate = "";
        SalesTermNo = "";
        ExpectedPaymentDate = "";
        SalesTermDate = "";
        ModeOfSale = "";
        PaymentMode = "";
        BranchName = "";
        Location = "";
        FatherName = "";
        MobileNo = "";
        Village = "";
        District = "";
        Tehsil = "";
        State = "";
        Address = "";
        totalDiscount = "";
        deliveryDate = "";
        deliveryNo = "";
        salesManager = "";
        totalDiscount = "";
        modelNo = "";
    }

    public int getAgreementID() {
        return agreementID;
    }

    public void setAgreementID(int agreementID) {
        this.agreementID = agreementID;
    }

    public String getSalesManager() {
        return salesManager;
    }

    public void setSalesManager(String salesManager) {
        this.salesManager = salesManager;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public String getNPCCNo() {
        return NPCCNo;
    }

    public void setNPCCNo(String NPCCNo) {
        // Parameter and field share the exact name here, so this. is needed to reach the field;
        // without it the parameter would be assigned to itself and the field would keep its old
        // value.
        this.NPCCNo = NPCCNo;
    }

    public String getAgreementType() {
        return AgreementType;
    }

    public void setAgreementType(String agreementType) {
        // The parameter differs from the field only in the case of its first letter, so this bare
        // assignment writes the field. The same holds for the other capitalised fields, and
        // renaming a parameter to match its field would make the line a self-assignment.
        AgreementType = agreementType;
    }

    public String getMarginAmount() {
        return MarginAmount;
    }

    public void setMarginAmount(String marginAmount) {
        MarginAmount = marginAmount;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getNPCCDate() {
        return NPCCDate;
    }

    public void setNPCCDate(String NPCCDate) {
        this.NPCCDate = NPCCDate;
    }

    public String getSalesTermNo() {
        return SalesTermNo;
    }

    public void setSalesTermNo(String salesTermNo) {
        SalesTermNo = salesTermNo;
    }

    public String getExpectedPaymentDate() {
        return ExpectedPaymentDate;
    }

    public void setExpectedPaymentDate(String expectedPaymentDate) {
        ExpectedPaymentDate = expectedPaymentDate;
    }

    public String getSalesTermDate() {
        return SalesTermDate;
    }

    public void setSalesTermDate(String salesTermDate) {
        SalesTermDate = salesTermDate;
    }

    public String getModeOfSale() {
        return ModeOfSale;
    }

    public void setModeOfSale(String modeOfSale) {
        ModeOfSale = modeOfSale;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getVillage() {
        return Village;
    }

    public void setVillage(String village) {
        Village = village;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getTehsil() {
        return Tehsil;
    }

    public void setTehsil(String tehsil) {
        Tehsil = tehsil;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
