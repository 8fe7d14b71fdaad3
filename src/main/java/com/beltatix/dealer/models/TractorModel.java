package com.beltatix.dealer.models;

/**
 * A tractor model for spinners. Id 0 is the placeholder entry.
 */
public class TractorModel {

    private int modelID;
    private String modelName;

    public int getModelID() {
        return modelID;
    }

    public void setModelID(int modelID) {
        this.modelID = modelID;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
