/*
 * Holds one tractor inventory entry as seven strings: name, branch, code, ageing value, filter
 * type, colour and serial number. Each starts as an empty string and is stored unchanged by its
 * setter.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class TractorInventoryDetailModel implements Serializable {
    String Name = "";
    String Branch = "";
    String Code = "";
    /**
     * AgeingValue is text, so an unset entry returns "" rather than zero.
     */
    String AgeingValue = "";
    /**
     * FilterType is plain text carried alongside the row; no method here reads it or applies any
     * filtering.
     */
    String FilterType = "";
    String Color = "";
    String SERIAL_NO = "";

    public String getSERIAL_NO() {
        return SERIAL_NO;
    }

    public void setSERIAL_NO(String SERIAL_NO) {
        this.SERIAL_NO = SERIAL_NO;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getFilterType() {
        return FilterType;
    }

    public void setFilterType(String filterType) {
        FilterType = filterType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBranch() {
        return Branch;
    }

    public void setBranch(String branch) {
        Branch = branch;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getAgeingValue() {
        return AgeingValue;
    }

    public void setAgeingValue(String ageingValue) {
        AgeingValue = ageingValue;
    }
}
