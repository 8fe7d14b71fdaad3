/*
 * Serializable dealership entry with a code, a name, an int id, two contact numbers, a location
 * and a selection flag. Its accessors only read and write these fields, with no checks.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class DealershipModel implements Serializable {

    /**
     * dealerCode and dealershipName start null, while mobileNo, optionalobileNo and location start
     * as "". Only the first two need null checks before use, unless a setter is passed null.
     */
    String dealerCode;
    String dealershipName;
    /**
     * The selection flag defaults to false. isSelected and setSelected expose it as the bean
     * property "selected", and dealerId defaults to 0.
     */
    boolean isSelected;
    int dealerId;
    String mobileNo = "";
    String optionalobileNo = "";
    String location = "";

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getOptionalobileNo() {
        return optionalobileNo;
    }

    public void setOptionalobileNo(String optionalobileNo) {
        this.optionalobileNo = optionalobileNo;
    }

    public String getDealershipName() {
        return dealershipName;
    }

    public int getDealerId() {
        return dealerId;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public void setDealershipName(String dealershipName) {
        this.dealershipName = dealershipName;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
