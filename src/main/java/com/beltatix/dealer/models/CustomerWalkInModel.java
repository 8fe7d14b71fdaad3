/*
 * Serializable record of eleven string fields describing one invoice row, which
 * CustomerSpareSaleSummaryModel keeps in its list. Amounts, counts, ids and dates are all kept as
 * text, so any arithmetic or sorting has to parse them first. A field that is never set stays
 * null, since the class has only the default constructor and no initial values.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class CustomerWalkInModel implements Serializable {

    /**
     * None of these fields has an initial value, so each getter returns null until its setter has
     * run.
     */
    private  String BranchLocation;
    private  String PartCount;
    /**
     * NetAmount, like PartCount and InvoiceQty, holds a number as text. Parsing it with Integer or
     * Double methods throws on null or non-numeric content, for example before the setter has run.
     */
    private  String NetAmount;
    /**
     * The date is plain text and no format is enforced here, so the same field may hold
     * differently shaped dates from different sources.
     */
    private  String InvoiceDate;
    private  String InvoiceNo;
    private  String CustomerName;
    private  String Description;
    private  String BranchName;
    private  String CategoryId;
    private  String InvoiceQty;
    private  String InvoiceId;

    public String getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(String netAmount) {
        NetAmount = netAmount;
    }

    public String getPartCount() {
        return PartCount;
    }

    public void setPartCount(String partCount) {
        PartCount = partCount;
    }

    public String getInvoiceDate() {
        return InvoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        InvoiceDate = invoiceDate;
    }

    public String getInvoiceId() {
        return InvoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        InvoiceId = invoiceId;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getInvoiceQty() {
        return InvoiceQty;
    }

    public void setInvoiceQty(String invoiceQty) {
        InvoiceQty = invoiceQty;
    }

    public String getBranchLocation() {
        return BranchLocation;
    }

    public void setBranchLocation(String branchLocation) {
        BranchLocation = branchLocation;
    }
}
