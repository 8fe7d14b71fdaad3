/*
 * Holds one model manufacture record (id, year, model id and chassis number) that cannot change
 * after it is built, since no setters exist. Gson maps each field to the JSON key named in its
 * annotation.
 */
package com.beltatix.dealer.models;

import com.google.gson.annotations.SerializedName;

public class ModelManufactureItem {
    @SerializedName("Id")
    private String id;
    @SerializedName("ManufactureYear")
    private String manufactureYear;
    @SerializedName("Modelid")
    private String modelid;
    @SerializedName("ChassisNumber")
    private String chassisNumber;

    /**
     * There is no no-argument constructor, so Gson creates instances without running this one and
     * fills the fields straight from the JSON keys.
     */
    public ModelManufactureItem(String id, String manufactureYear, String modelid, String chassisNumber) {
        this.id = id;
        this.manufactureYear = manufactureYear;
        this.modelid = modelid;
        this.chassisNumber = chassisNumber;
    }

    public String getId() {
        return id;
    }

    public String getManufactureYear() {
        return manufactureYear;
    }

    public String getModelid() {
        return modelid;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }
}
