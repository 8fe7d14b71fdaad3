/*
 * Mutable holder for a serial number, part number, description, model id and selection flag, with
 * a getter and setter for each.
 */
package com.beltatix.dealer.models;

/**
 * A spare part (number, description, model) for the part selection list.
 */
public class PartsAndDescriptionModel {

    /**
     * The serial number's accessors are named getsNo and setsNo, after the field name.
     */
    private int sNo;
    private String partNo;
    private String partDescription;
    /**
     * This modelId is a String, while ModelModel keeps its id as an int, so matching the two needs
     * a conversion.
     */
    private String modelId;
    /**
     * It defaults to false and changes only through setSelected.
     */
    private boolean isSelected = false;

    public int getsNo() {
        return sNo;
    }

    public void setsNo(int sNo) {
        this.sNo = sNo;
    }

    public String getPartNo() {
        return partNo;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
