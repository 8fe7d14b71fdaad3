/*
 * Mutable holder for a model id, a name and a selection flag, each with a getter and setter.
 */
package com.beltatix.dealer.models;

/**
 * A tractor model for spinners and the model selection list.
 */
public class ModelModel {

    /**
     * This is an int, so an unset model id reads as 0.
     */
    private int modelId;
    private String modelName;
    /**
     * It starts false and changes only through setSelected.
     */
    private boolean isSelected = false;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
