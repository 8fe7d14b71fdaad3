/*
 * Mutable holder for a status name, a status code and a selection flag, each with a getter and
 * setter.
 */
package com.beltatix.dealer.models;

/**
 * An enquiry status (name and code) for the selection list.
 */
public class StatusModel {

    private String statusName;
    /**
     * Name and code are both null until set, and nothing ties one to the other.
     */
    private String statusCode;
    /**
     * It starts false and changes only through setSelected.
     */
    private boolean isSelected = false;

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
