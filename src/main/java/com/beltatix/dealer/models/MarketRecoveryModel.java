package com.beltatix.dealer.models;

import java.io.Serializable;

/**
 * One row of the market recovery list: type 0 is a branch row, type 2 a salesman row;
 * uniqueID is the branch or salesman id. Passed as an ArrayList in a Bundle, so Serializable.
 */
public class MarketRecoveryModel implements Serializable {

    private String uniqueID;
    private int type;
    private String name;
    private String location;
    private String advanceTractorUnits;
    private String balanceDue;

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAdvanceTractorUnits() {
        return advanceTractorUnits;
    }

    public void setAdvanceTractorUnits(String advanceTractorUnits) {
        this.advanceTractorUnits = advanceTractorUnits;
    }

    public String getBalanceDue() {
        return balanceDue;
    }

    public void setBalanceDue(String balanceDue) {
        this.balanceDue = balanceDue;
    }
}
