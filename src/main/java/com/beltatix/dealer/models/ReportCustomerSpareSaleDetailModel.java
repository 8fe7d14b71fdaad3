/*
 * Holds one line item of a customer spare-part sale as eleven string properties, each read and
 * written only through a plain getter and setter pair with no parsing, validation or derived
 * values. Nothing is computed here: a sub-amount, tax amount or discount is stored exactly as
 * given, so "12.50" comes back as "12.50", and any arithmetic is left to callers.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class ReportCustomerSpareSaleDetailModel implements Serializable {
    /**
     * None of the fields has an initializer, so every getter returns null until its matching
     * setter has run.
     */
    private String PartsSellPrice;
    private String Qty;
    private String PartDescription;
    private String SubAmount;
    private String SellingPrice;
    private String TaxAmount;
    private String hsnCode;
    private String Code;
    private String GST;
    private String Description;
    private String Discount;

    public String getPartsSellPrice() {
        return PartsSellPrice;
    }

    public void setPartsSellPrice(String partsSellPrice) {
        PartsSellPrice = partsSellPrice;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getPartDescription() {
        return PartDescription;
    }

    public void setPartDescription(String partDescription) {
        PartDescription = partDescription;
    }

    public String getSubAmount() {
        return SubAmount;
    }

    public void setSubAmount(String subAmount) {
        SubAmount = subAmount;
    }

    public String getSellingPrice() {
        return SellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        SellingPrice = sellingPrice;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getTaxAmount() {
        return TaxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        TaxAmount = taxAmount;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getGST() {
        return GST;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is required; without it
     * the assignment would only overwrite the parameter and the field would stay unchanged.
     */
    public void setGST(String GST) {
        this.GST = GST;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
