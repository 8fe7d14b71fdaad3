/*
 * Mutable holder for one claim part line: claim id, part number, description, quantity, amount,
 * invoice number and date, and two code fields, each with a plain getter and setter.
 */
package com.beltatix.dealer.models;

/**
 * One part line of a warranty claim.
 */
public class PartsDetailModel {

    /**
     * The claim id is a long, so ids beyond the int range fit; when unset it reads 0.
     */
    private long claimId;
    private String partNo;
    private String description;
    private int quantity;
    /**
     * The amount is a double stored as given; nothing here multiplies it by quantity.
     */
    private double amount;
    private String invoiceNo;
    /**
     * The invoice date is an unparsed String, so its format is whatever the setter receives.
     */
    private String invoiceDate;
    /**
     * identificationCode and causeCode are free text and are not checked against any list of
     * codes.
     */
    private String identificationCode;
    private String causeCode;

    public long getClaimId() {
        return claimId;
    }

    public void setClaimId(long claimId) {
        this.claimId = claimId;
    }

    public String getPartNo() {
        return partNo;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getIdentificationCode() {
        return identificationCode;
    }

    public void setIdentificationCode(String identificationCode) {
        this.identificationCode = identificationCode;
    }

    public String getCauseCode() {
        return causeCode;
    }

    public void setCauseCode(String causeCode) {
        this.causeCode = causeCode;
    }
}
