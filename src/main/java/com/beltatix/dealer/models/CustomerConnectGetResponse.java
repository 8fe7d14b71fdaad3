/*
 * Gson target for a customer connect response: each private field is filled from the JSON key
 * named in its @SerializedName. Most fields have only getters and are set by Gson through
 * reflection. districtId, alternateMobileNumber, noOfTractors and remarks also have setters.
 * Unlike the other models here, it is not Serializable.
 */
package com.beltatix.dealer.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerConnectGetResponse {


    @SerializedName("AlternateMobileNumber")
    private String alternateMobileNumber;

    /**
     * The int IDs stay 0 if their key is missing from the JSON.
     */
    @SerializedName("VillageId")
    private int villageId;

    @SerializedName("CustomerConnectId")
    private int customerConnectId;

    @SerializedName("CustomerName")
    private String customerName;

    @SerializedName("CustomerMobileNumber")
    private String customerMobileNumber;


    /**
     * Stays null when the key is absent, so callers of getModelManufacture must handle null as
     * well as an empty list.
     */
    @SerializedName("ModelManufacture")
    private List<ModelManufactureItem> modelManufacture;

    @SerializedName("DistrictId")
    private int districtId;

    /**
     * The keys Stateid and Tehsilid use a lowercase id, and Gson matches names case-sensitively.
     * Changing the annotation text would leave these fields at 0.
     */
    @SerializedName("Stateid")
    private int stateid;

    @SerializedName("Tehsilid")
    private int tehsilid;

    /**
     * The key NumberOfTractor maps to noOfTractors and is kept as a String, so no numeric check
     * applies.
     */
    @SerializedName("NumberOfTractor")
    private String noOfTractors;

    @SerializedName("Remarks")
    private String remarks;
    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public int getStateid() {
        return stateid;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public int getCustomerConnectId() {
        return customerConnectId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getVillageId() {
        return villageId;
    }

    public List<ModelManufactureItem> getModelManufacture() {
        return modelManufacture;
    }

    public int getTehsilid() {
        return tehsilid;
    }

    public String getAlternateMobileNumber() {
        return alternateMobileNumber;
    }

    public void setAlternateMobileNumber(String alternateMobileNumber) {
        this.alternateMobileNumber = alternateMobileNumber;
    }

    public String getNoOfTractors() {
        return noOfTractors;
    }

    public void setNoOfTractors(String noOfTractors) {
        this.noOfTractors = noOfTractors;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
