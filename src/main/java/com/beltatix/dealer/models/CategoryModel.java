/*
 * Mutable holder for a category id, a customer sales code and a selection flag, with a getter and
 * setter for each.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

/**
 * A spare sales category for the selection list. Passed as an ArrayList extra, so Serializable.
 */
public class CategoryModel implements Serializable {

    /**
     * Both identifiers are Strings and stay null until set.
     */
    private String categoryId;
    private String customerSalesCode;
    /**
     * This flag is part of the serialized state, so a selection made before the list is passed as
     * an extra travels with it.
     */
    private boolean isSelected = false;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCustomerSalesCode() {
        return customerSalesCode;
    }

    public void setCustomerSalesCode(String customerSalesCode) {
        this.customerSalesCode = customerSalesCode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
