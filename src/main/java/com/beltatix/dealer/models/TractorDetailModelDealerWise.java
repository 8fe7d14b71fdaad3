/*
 * Mutable holder for six Strings per branch row, covering id, location, target, tractors sold, and
 * gross and return delivery values, each with a getter and setter.
 */
package com.beltatix.dealer.models;

/**
 * One branch row of the dealer-wise tractor sales detail; values are kept as the text shown.
 */
public class TractorDetailModelDealerWise {

    private String branchID;
    private String location;
    /**
     * Target and tractors sold are text, so any ratio needs both parsed first: "12" sold against a
     * target of "40" gives 30 percent only after conversion.
     */
    private String target;
    private String tractorSold;
    /**
     * Gross and return values are separate fields, and no net value is derived here.
     */
    private String deliveryGrossValue;
    private String deliveryReturnValue;

    public String getBranchID() {
        return branchID;
    }

    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTractorSold() {
        return tractorSold;
    }

    public void setTractorSold(String tractorSold) {
        this.tractorSold = tractorSold;
    }

    public String getDeliveryGrossValue() {
        return deliveryGrossValue;
    }

    public void setDeliveryGrossValue(String deliveryGrossValue) {
        this.deliveryGrossValue = deliveryGrossValue;
    }

    public String getDeliveryReturnValue() {
        return deliveryReturnValue;
    }

    public void setDeliveryReturnValue(String deliveryReturnValue) {
        this.deliveryReturnValue = deliveryReturnValue;
    }
}
