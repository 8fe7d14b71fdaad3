/*
 * Holds one row of a service-due report: the customer's name, village, tehsil, district and mobile
 * number, the vehicle model and chassis number, and the due date. All of these are strings that
 * start null and are stored and returned unchanged.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class ReportServiceDueModel implements Serializable {
    private String CustomerName;
    private String VillageName;
    private String TehsilName;
    private String District;
    private String MobileNumber;
    private String Model;
    private String ChassisNumber;
    /**
     * The due date is free text with no parsing, so whatever format the source supplies is kept.
     * Comparing two due dates as strings gives date order only if that format sorts lexically.
     */
    private String ServiceDueDate;

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getVillageName() {
        return VillageName;
    }

    public void setVillageName(String villageName) {
        VillageName = villageName;
    }

    public String getTehsilName() {
        return TehsilName;
    }

    public void setTehsilName(String tehsilName) {
        TehsilName = tehsilName;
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

    public String getChassisNumber() {
        return ChassisNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        ChassisNumber = chassisNumber;
    }

    public String getServiceDueDate() {
        return ServiceDueDate;
    }

    public void setServiceDueDate(String serviceDueDate) {
        ServiceDueDate = serviceDueDate;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }
}
