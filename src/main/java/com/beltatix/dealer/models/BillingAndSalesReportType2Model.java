/*
 * Serializable row pairing a month label with two billing counts and two sales counts, exposed
 * through plain getters and setters.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class BillingAndSalesReportType2Model implements Serializable {
    String month;
    /**
     * Counts default to 0 and are stored as set; nothing here sums or compares them.
     */
    int billingOne,billingTwo,salesOne,salesTwo;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getBillingOne() {
        return billingOne;
    }

    public void setBillingOne(int billingOne) {
        this.billingOne = billingOne;
    }

    public int getBillingTwo() {
        return billingTwo;
    }

    public void setBillingTwo(int billingTwo) {
        this.billingTwo = billingTwo;
    }

    public int getSalesOne() {
        return salesOne;
    }

    public void setSalesOne(int salesOne) {
        this.salesOne = salesOne;
    }

    public int getSalesTwo() {
        return salesTwo;
    }

    public void setSalesTwo(int salesTwo) {
        this.salesTwo = salesTwo;
    }
}
