/*
 * Holds one row of a tax-wise sales report as a mutable, serializable bean that has only getters
 * and setters. Rate data sits in three parallel slots chosen by the suffixes One, Two and Three.
 * Each slot pairs a label string with a quantity and two doubles, taxValue and gstValue. Fields
 * are package-private, so code in the same package can read and write them without the accessors.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and stops earlier serialized copies from loading.
 */
public class HSNGeneralWiseReportModel implements Serializable {
    /**
     * Nothing in this class ties gstLength to how many of the three slots are filled, so keeping
     * the two consistent is up to whoever sets them.
     */
    int gstLength;
    int recordType;
    String category = "";
    int qtySale;
    /**
     * total is a long while subTotal and roundOff are doubles, so a fractional sum must be cast on
     * the way in, and the cast truncates toward zero: (long) 1234.75 gives 1234.
     */
    long total;
    /**
     * The slot labels have no initializer, so they stay null until set, unlike category, which
     * starts as empty text.
     */
    String gstOne, gstTwo, gstThree;
    int qtyGstOne, qtyGstTwo, qtyGstThree;
    double taxValueOne, taxValueTwo, taxValueThree;
    double gstValueOne, gstValueTwo, gstValueThree;
    double subTotal, roundOff;

    public int getGstLength() {
        return gstLength;
    }

    public void setGstLength(int gstLength) {
        this.gstLength = gstLength;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getQtySale() {
        return qtySale;
    }

    public void setQtySale(int qtySale) {
        this.qtySale = qtySale;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getQtyGstOne() {
        return qtyGstOne;
    }

    public void setQtyGstOne(int qtyGstOne) {
        this.qtyGstOne = qtyGstOne;
    }

    public int getQtyGstTwo() {
        return qtyGstTwo;
    }

    public void setQtyGstTwo(int qtyGstTwo) {
        this.qtyGstTwo = qtyGstTwo;
    }

    public int getQtyGstThree() {
        return qtyGstThree;
    }

    public void setQtyGstThree(int qtyGstThree) {
        this.qtyGstThree = qtyGstThree;
    }

    public double getTaxValueOne() {
        return taxValueOne;
    }

    public void setTaxValueOne(double taxValueOne) {
        this.taxValueOne = taxValueOne;
    }

    public double getTaxValueTwo() {
        return taxValueTwo;
    }

    public void setTaxValueTwo(double taxValueTwo) {
        this.taxValueTwo = taxValueTwo;
    }

    public double getTaxValueThree() {
        return taxValueThree;
    }

    public void setTaxValueThree(double taxValueThree) {
        this.taxValueThree = taxValueThree;
    }

    public String getGstOne() {
        return gstOne;
    }

    public void setGstOne(String gstOne) {
        this.gstOne = gstOne;
    }

    public String getGstTwo() {
        return gstTwo;
    }

    public void setGstTwo(String gstTwo) {
        this.gstTwo = gstTwo;
    }

    public String getGstThree() {
        return gstThree;
    }

    public void setGstThree(String gstThree) {
        this.gstThree = gstThree;
    }

    public double getGstValueOne() {
        return gstValueOne;
    }

    public void setGstValueOne(double gstValueOne) {
        this.gstValueOne = gstValueOne;
    }

    public double getGstValueTwo() {
        return gstValueTwo;
    }

    public void setGstValueTwo(double gstValueTwo) {
        this.gstValueTwo = gstValueTwo;
    }

    public double getGstValueThree() {
        return gstValueThree;
    }

    public void setGstValueThree(double gstValueThree) {
        this.gstValueThree = gstValueThree;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public double getRoundOff() {
        return roundOff;
    }

    public void setRoundOff(double roundOff) {
        this.roundOff = roundOff;
    }
}
