/*
 * Holds one tractor model's sales figures: units sold, model id and name, and gross and return
 * delivery values. All are strings with plain getters and setters.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class TractorDetailsModelWiseModel implements Serializable {
    String tractorSold = "";
    String modelID = "";
    String ModelName = "";
    /**
     * The two delivery values start as "0" while the other fields start empty. A fresh instance
     * therefore parses to zero for those amounts, whereas parsing tractorSold before it is set
     * fails on the empty string.
     */
    String deliveryGrossValue = "0";
    String deliveryReturnValue = "0";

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

    public String getTractorSold() {
        return tractorSold;
    }

    public void setTractorSold(String tractorSold) {
        this.tractorSold = tractorSold;
    }

    public String getModelID() {
        return modelID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }
}
