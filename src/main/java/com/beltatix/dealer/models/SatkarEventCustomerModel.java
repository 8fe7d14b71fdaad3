/*
 * Holds one customer's entry for an event as strings that default to empty: the event detail id,
 * contact and location fields, owned tractors, initial and final levels, remarks, and a creation
 * time. Every setter stores its argument unchanged except setCreatedTime, which replaces a missing
 * value with a fixed timestamp literal, so that setter never stores null.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class SatkarEventCustomerModel implements Serializable {
    String eventDetailId = "";
    String customerName = "";
    String mobile = "";
    String stateName = "";
    String district_name = "";
    String ownedTractors = "";
    String initialLevel = "";
    String finalLevel = "";
    String customerRemarks = "";
    String createdTime = "";

    public String getEventDetailId() {
        return eventDetailId;
    }

    public void setEventDetailId(String eventDetailId) {
        this.eventDetailId = eventDetailId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getOwnedTractors() {
        return ownedTractors;
    }

    public void setOwnedTractors(String ownedTractors) {
        this.ownedTractors = ownedTractors;
    }

    public String getInitialLevel() {
        return initialLevel;
    }

    public void setInitialLevel(String initialLevel) {
        this.initialLevel = initialLevel;
    }

    public String getFinalLevel() {
        return finalLevel;
    }

    public void setFinalLevel(String finalLevel) {
        this.finalLevel = finalLevel;
    }

    public String getCustomerRemarks() {
        return customerRemarks;
    }

    public void setCustomerRemarks(String customerRemarks) {
        this.customerRemarks = customerRemarks;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        // The comparison ignores case, so "null", "NULL" and "Null" all trigger the fallback. An
        // empty or blank string is kept as given, since it is neither null nor the word null.
        if(createdTime != null && !createdTime.equalsIgnoreCase("null")) {
            this.createdTime = createdTime;
        } else {
            // The fallback is a fixed literal shaped as year-month-day hour:minute:second, so a
            // reader of createdTime receives text of that shape rather than null.
            this.createdTime = "2020-03-04 15:05:10";
        }

    }
}
