/*
 * Carries the details of one scanned tractor and its customer as text fields with matching getters
 * and setters. Every value is a String, including the year, NDP and tax amount. No field has a
 * default, so anything never set reads as null. Implementing Serializable lets a filled instance
 * pass through Java serialization.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class TractorScanModel implements Serializable {
    private String VehiclePartNo;
    private String EngineNo;
    /**
     * Stored as text, so nothing enforces a four-digit year or any numeric range; parse it before
     * comparing or sorting.
     */
    private String MfgYear;
    private String ChasisNo;
    private String Color;
    private String NDP;
    private String CustomerName;
    /**
     * Kept as a String; callers must parse it before any arithmetic and handle null or non-numeric
     * text themselves.
     */
    private String TaxAmount;
    private String TractorModel;
    private String CustomerLocation;
    /**
     * Stored exactly as given; no format is checked, so any digits, spaces or symbols pass through
     * unchanged.
     */
    private String CustomerPhone;

    public String getVehiclePartNo() {
        return VehiclePartNo;
    }

    public void setVehiclePartNo(String VehiclePartNo) {
        this.VehiclePartNo = VehiclePartNo;
    }


    public String getEngineNo() {
        return EngineNo;
    }

    public void setEngineNo(String EngineNo) {
        this.EngineNo = EngineNo;
    }


    public String getMfgYear() {
        return MfgYear;
    }

    public void setMfgYear(String MfgYear) {
        this.MfgYear = MfgYear;
    }


    public String getChasisNo() {
        return ChasisNo;
    }

    public void setChasisNo(String ChasisNo) {
        this.ChasisNo = ChasisNo;
    }


    public String getColor() {
        return Color;
    }

    public void setColor(String Color) {
        this.Color = Color;
    }


    public String getNDP() {
        return NDP;
    }

    public void setNDP(String NDP) {
        this.NDP = NDP;
    }


    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }


    public String getTaxAmount() {
        return TaxAmount;
    }

    public void setTaxAmount(String TaxAmount) {
        this.TaxAmount = TaxAmount;
    }


    public String getTractorModel() {
        return TractorModel;
    }

    public void setTractorModel(String TractorModel) {
        this.TractorModel = TractorModel;
    }


    public String getCustomerLocation() {
        return CustomerLocation;
    }

    public void setCustomerLocation(String CustomerLocation) {
        this.CustomerLocation = CustomerLocation;
    }


    public String getCustomerPhone() {
        return CustomerPhone;
    }

    public void setCustomerPhone(String CustomerPhone) {
        this.CustomerPhone = CustomerPhone;
    }


}
