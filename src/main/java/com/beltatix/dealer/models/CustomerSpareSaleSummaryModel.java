/*
 * Serializable holder for one summary row: three string totals, a category id and a description,
 * plus the list of per-invoice CustomerWalkInModel rows behind that summary. Every value is set
 * and read through plain accessors, with no checks or conversions.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerSpareSaleSummaryModel implements Serializable {

    private  ArrayList<CustomerWalkInModel> customerWalkInModels;
    private  String InvoiceValue;
    private  String InvoiceQty;
    private  String TotalInvoice;
    private  String CategoryId;
    private  String Description;

    /**
     * The list starts empty rather than null, so callers can add rows or iterate straight away.
     * Only setCustomerWalkInModels can make it null.
     */
    public CustomerSpareSaleSummaryModel() {
        customerWalkInModels = new ArrayList<>();
    }

    public ArrayList<CustomerWalkInModel> getCustomerWalkInModels() {
        return customerWalkInModels;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show up here.
     */
    public void setCustomerWalkInModels(ArrayList<CustomerWalkInModel> customerWalkInModels) {
        this.customerWalkInModels = customerWalkInModels;
    }

    public String getInvoiceValue() {
        return InvoiceValue;
    }

    public void setInvoiceValue(String invoiceValue) {
        InvoiceValue = invoiceValue;
    }

    public String getInvoiceQty() {
        return InvoiceQty;
    }

    public void setInvoiceQty(String invoiceQty) {
        InvoiceQty = invoiceQty;
    }

    public String getTotalInvoice() {
        return TotalInvoice;
    }

    public void setTotalInvoice(String totalInvoice) {
        TotalInvoice = totalInvoice;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
