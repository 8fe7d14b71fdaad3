/*
 * Mutable holder for one report row. It keeps the category and HSN number as text, the sale
 * quantity and total as whole numbers, and rates and amounts split into GST, CGST, SGST and IGST
 * fields, plus a subtotal and round-off. No value here is computed from another; each arrives
 * through its setter and must already agree with the rest.
 */
package com.beltatix.dealer.models;

/**
 * One row of the HSN code wise report.
 */
public class HSNCodeWiseModel {

    private String category;
    private String HSNNo;
    /**
     * Quantity is an int but total is a long, so a total beyond the int range still fits.
     */
    private int qtySale;
    private long total;
    /**
     * The gst, cgst6 and sgst6 fields are ints and cannot hold fractional values, unlike the
     * double amounts beside them.
     */
    private int gst;
    /**
     * The amounts are doubles, so sums of them can carry binary rounding error.
     */
    private double gstValue;
    private double taxableValue;
    private int cgst6;
    private double cgstValue;
    private int sgst6;
    private double sgstValue;
    /**
     * igst12 is a double, unlike the int cgst6 and sgst6 fields.
     */
    private double igst12;
    private double subTotal;
    /**
     * roundOff is stored as given and is not derived from subTotal.
     */
    private double roundOff;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getHSNNo() {
        return HSNNo;
    }

    public void setHSNNo(String HSNNo) {
        this.HSNNo = HSNNo;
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

    public int getGst() {
        return gst;
    }

    public void setGst(int gst) {
        this.gst = gst;
    }

    public double getGstValue() {
        return gstValue;
    }

    public void setGstValue(double gstValue) {
        this.gstValue = gstValue;
    }

    public double getTaxableValue() {
        return taxableValue;
    }

    public void setTaxableValue(double taxableValue) {
        this.taxableValue = taxableValue;
    }

    public int getCgst6() {
        return cgst6;
    }

    public void setCgst6(int cgst6) {
        this.cgst6 = cgst6;
    }

    public double getCgstValue() {
        return cgstValue;
    }

    public void setCgstValue(double cgstValue) {
        this.cgstValue = cgstValue;
    }

    public int getSgst6() {
        return sgst6;
    }

    public void setSgst6(int sgst6) {
        this.sgst6 = sgst6;
    }

    public double getSgstValue() {
        return sgstValue;
    }

    public void setSgstValue(double sgstValue) {
        this.sgstValue = sgstValue;
    }

    public double getIgst12() {
        return igst12;
    }

    public void setIgst12(double igst12) {
        this.igst12 = igst12;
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
