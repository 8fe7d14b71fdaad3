/*
 * Holds one month's row of a tractor report: a month label with two billing counts and two sales
 * counts, suffixed One and Two. Fields start as an empty string and zeros, so an unset row reads
 * as zero rather than null. Serializable lets a row pass through Java serialization.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class TractorSalesAndBillingModel implements Serializable {

    String month = "";
    int billingOne = 0;
    int salesOne = 0;
    int billingTwo = 0;
    int salesTwo = 0;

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

    public int getSalesOne() {
        return salesOne;
    }

    public void setSalesOne(int salesOne) {
        this.salesOne = salesOne;
    }

    public int getBillingTwo() {
        return billingTwo;
    }

    public void setBillingTwo(int billingTwo) {
        this.billingTwo = billingTwo;
    }

    public int getSalesTwo() {
        return salesTwo;
    }

    public void setSalesTwo(int salesTwo) {
        this.salesTwo = salesTwo;
    }
}
