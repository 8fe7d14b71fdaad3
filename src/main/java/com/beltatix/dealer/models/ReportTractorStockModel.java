/*
 * Holds one tractor in stock as sixteen string properties covering its identity, goods-receipt and
 * invoice records, origin, value, age and location, each defaulting to an empty string. Because of
 * those initializers, a new instance returns "" rather than null from every getter. The setters
 * still store whatever they receive, so passing null makes the matching getter return null.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class ReportTractorStockModel implements Serializable {
    /**
     * The fields have no access modifier, so other classes in com.beltatix.dealer.models can read
     * and write them directly, bypassing the setters.
     */
    String ChassisNo = "";
    String EngineNo = "";
    String MaterialCode = "";
    String Model = "";
    String GRNNo = "";
    String GRNDate = "";
    String InvoiceNo = "";
    String InvoiceDate = "";
    /**
     * Amounts are text, so "0" and "" are different values, and callers must parse them before
     * doing any arithmetic.
     */
    String InvoiceAmount = "";
    String ReceivedFrom = "";
    String Type = "";
    String PurchaseAmount = "";
    /**
     * Ageing is a string, so no unit or range is enforced here.
     */
    String Ageing = "";
    String Location = "";
    String OtherDealer = "";

    public String getOtherDealer() {
        return OtherDealer;
    }

    public void setOtherDealer(String otherDealer) {
        OtherDealer = otherDealer;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    /**
     * This field is declared after its accessors; field order in Java does not affect access, and
     * it still starts as an empty string like the others.
     */
    String Color = "";
    public String getChassisNo() {
        return ChassisNo;
    }

    public void setChassisNo(String chassisNo) {
        ChassisNo = chassisNo;
    }

    public String getEngineNo() {
        return EngineNo;
    }

    public void setEngineNo(String engineNo) {
        EngineNo = engineNo;
    }

    public String getMaterialCode() {
        return MaterialCode;
    }

    public void setMaterialCode(String materialCode) {
        MaterialCode = materialCode;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getGRNNo() {
        return GRNNo;
    }

    public void setGRNNo(String GRNNo) {
        this.GRNNo = GRNNo;
    }

    public String getGRNDate() {
        return GRNDate;
    }

    public void setGRNDate(String GRNDate) {
        this.GRNDate = GRNDate;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }

    public String getInvoiceDate() {
        return InvoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        InvoiceDate = invoiceDate;
    }

    public String getInvoiceAmount() {
        return InvoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        InvoiceAmount = invoiceAmount;
    }

    public String getReceivedFrom() {
        return ReceivedFrom;
    }

    public void setReceivedFrom(String receivedFrom) {
        ReceivedFrom = receivedFrom;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPurchaseAmount() {
        return PurchaseAmount;
    }

    public void setPurchaseAmount(String purchaseAmount) {
        PurchaseAmount = purchaseAmount;
    }

    public String getAgeing() {
        return Ageing;
    }

    public void setAgeing(String ageing) {
        Ageing = ageing;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }
}
