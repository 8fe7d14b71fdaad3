/*
 * Holds one spare-part stock row, mixing string, int and Double properties for identity, storage
 * location, quantity, pricing and tax. Each property has a plain getter and setter, with no
 * conversion between types. Nothing is initialized, so defaults follow Java's rules: strings and
 * Doubles start null, and the two int fields start at 0.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class StockModel implements Serializable
{
    String partCount;
    /**
     * SNo is a primitive int, so an unset row reports 0, which cannot be told apart from a row
     * explicitly numbered 0.
     */
    int SNo;
    String PartNumber;
    String PartDescription;
    String SupplierGroup;
    /**
     * StockQuantity is a string while the value fields are Doubles. Nothing here checks that
     * TotalStockValue matches a quantity times a price; it holds only what its setter was given.
     */
    String StockQuantity;
    /**
     * The Double fields are boxed, so their getters can return null, and assigning such a result
     * to a double unboxes it and throws NullPointerException when the field is unset.
     */
    Double TotalStockValue;
    String BinLocation;
    String BinNo;
    Double RevisedNDP;
    String HSNCode;
    Double TAX;
    /**
     * GST is an int while TAX is a Double, so a fractional rate fits only in TAX; setting GST from
     * 18.5 needs an explicit cast that truncates it to 18.
     */
    int GST;
    Double NDP;
    String Total;
    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        this.Total = total;
    }

    public String getPartCount() {
        return partCount;
    }

    public void setPartCount(String partCount) {
        this.partCount = partCount;
    }
    public int getSNo() {
        return SNo;
    }

    public void setSNo(int SNo) {
        this.SNo = SNo;
    }

    public String getPartNumber() {
        return PartNumber;
    }

    public void setPartNumber(String partNumber) {
        PartNumber = partNumber;
    }

    public String getPartDescription() {
        return PartDescription;
    }

    public void setPartDescription(String partDescription) {
        PartDescription = partDescription;
    }

    public String getSupplierGroup() {
        return SupplierGroup;
    }

    public void setSupplierGroup(String supplierGroup) {
        SupplierGroup = supplierGroup;
    }

    public String getStockQuantity() {
        return StockQuantity;
    }

    public void setStockQuantity(String stockQuantity) {
        StockQuantity = stockQuantity;
    }

    public Double getTotalStockValue() {
        return TotalStockValue;
    }

    public void setTotalStockValue(Double totalStockValue) {
        TotalStockValue = totalStockValue;
    }

    public String getBinLocation() {
        return BinLocation;
    }

    public void setBinLocation(String binLocation) {
        BinLocation = binLocation;
    }

    public String getBinNo() {
        return BinNo;
    }

    public void setBinNo(String binNo) {
        BinNo = binNo;
    }

    public Double getRevisedNDP() {
        return RevisedNDP;
    }

    public void setRevisedNDP(Double revisedNDP) {
        RevisedNDP = revisedNDP;
    }

    public String getHSNCode() {
        return HSNCode;
    }

    public void setHSNCode(String HSNCode) {
        this.HSNCode = HSNCode;
    }

    public Double getTAX() {
        return TAX;
    }

    public void setTAX(Double TAX) {
        this.TAX = TAX;
    }

    public int getGST() {
        return GST;
    }

    public void setGST(int GST) {
        this.GST = GST;
    }

    public Double getNDP() {
        return NDP;
    }

    public void setNDP(Double NDP) {
        this.NDP = NDP;
    }
}
