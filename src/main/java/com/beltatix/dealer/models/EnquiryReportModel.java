/*
 * Serializable report row with customer name, village, mobile number and model, plus hot, cold,
 * warm and two NPCC values. All are strings that stay null until set.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class EnquiryReportModel implements Serializable {

    private String MobileNumber;
    private String Village;
    private String CustomerName;
    private String Model;
    /**
     * Hot, Cold and Warm are independent strings. Nothing here makes them exclusive or numeric, so
     * a row may carry any combination of them.
     */
    private String Hot;
    private String Cold;
    private String Warm;
    /**
     * OpenNPCC and GeneratedNPCC are stored text like the other fields, and this class keeps no
     * relation between them.
     */
    private String OpenNPCC;
    private String GeneratedNPCC;

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getVillage() {
        return Village;
    }

    public void setVillage(String village) {
        Village = village;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getHot() {
        return Hot;
    }

    public void setHot(String hot) {
        Hot = hot;
    }

    public String getCold() {
        return Cold;
    }

    public void setCold(String cold) {
        Cold = cold;
    }

    public String getWarm() {
        return Warm;
    }

    public void setWarm(String warm) {
        Warm = warm;
    }

    public String getOpenNPCC() {
        return OpenNPCC;
    }

    public void setOpenNPCC(String openNPCC) {
        OpenNPCC = openNPCC;
    }

    public String getGeneratedNPCC() {
        return GeneratedNPCC;
    }

    public void setGeneratedNPCC(String generatedNPCC) {
        GeneratedNPCC = generatedNPCC;
    }
}
