/*
 * Holds the summary of one customer spare-part sale invoice: identifiers, date, customer and
 * branch text, amounts, and a list of customer details. Values are stored and returned as given
 * with no checks, and amounts are strings, so callers must parse them before doing arithmetic.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportCustomerSpareSaleModel implements Serializable {
    private String CategoryId;
    private String NetAmount;
    private String PartCount;
    private String InvoiceDate;
    /**
     * InvoiceId is a boxed Long, so it stays null until set, and unboxing it to a long before then
     * throws NullPointerException.
     */
    private Long InvoiceId;
    private String InvoiceNo;
    private String CustomerName;
    private String Description;
    private String BranchLocation;
    private String MarginAmount;
    private String Discount;
    /**
     * No list is created here; the field is null until setCustomerDetails is called, so code that
     * iterates it must handle null.
     */
    private ArrayList<CustomerDetailsModel> customerDetails;

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through the
     * result changes this model's contents.
     */
    public ArrayList<CustomerDetailsModel> getCustomerDetails() {
        return customerDetails;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list also show
     * up through this model.
     */
    public void setCustomerDetails(ArrayList<CustomerDetailsModel> customerDetails) {
        this.customerDetails = customerDetails;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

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

    public Long getInvoiceId() {
        return InvoiceId;
    }

    public void setInvoiceId(Long invoiceId) {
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

    public String getBranchLocation() {
        return BranchLocation;
    }

    public void setBranchLocation(String branchLocation) {
        BranchLocation = branchLocation;
    }

    public String getMarginAmount() {
        return MarginAmount;
    }

    public void setMarginAmount(String marginAmount) {
        MarginAmount = marginAmount;
    }
}
