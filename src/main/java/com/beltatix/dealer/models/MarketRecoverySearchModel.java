/*
 * Pairs a branch and a salesman, each as an id and a label, with one MarketRecoveryModelWiseModel
 * entry. The nested type is serializable too, so the whole object can be written with Java
 * serialization.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class MarketRecoverySearchModel implements Serializable {
    String branchID = "", branchLocation = "";
    String salesmanID = "", salesManName = "";
    MarketRecoveryModelWiseModel modelWiseData;

    public MarketRecoverySearchModel() {
        // modelWiseData stays null until set, so callers must check it before reading fields
        // through getModelWiseData.
        modelWiseData = null;
    }

    public String getBranchID() {
        return branchID;
    }

    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }

    public String getBranchLocation() {
        return branchLocation;
    }

    public void setBranchLocation(String branchLocation) {
        this.branchLocation = branchLocation;
    }

    public String getSalesmanID() {
        return salesmanID;
    }

    public void setSalesmanID(String salesmanID) {
        this.salesmanID = salesmanID;
    }

    public String getSalesManName() {
        return salesManName;
    }

    public void setSalesManName(String salesManName) {
        this.salesManName = salesManName;
    }

    public MarketRecoveryModelWiseModel getModelWiseData() {
        return modelWiseData;
    }

    public void setModelWiseData(MarketRecoveryModelWiseModel modelWiseData) {
        // Stores the reference itself, so later changes to the passed entry show through this
        // object.
        this.modelWiseData = modelWiseData;
    }
}
