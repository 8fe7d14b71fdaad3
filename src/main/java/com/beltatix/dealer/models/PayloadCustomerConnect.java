/*
 * Carries a customer-connect request body for Gson. It holds the submitting user and dealer, the
 * customer's name and numbers, location ids, remarks and a list of ModelManufactureItem entries.
 * Each @SerializedName fixes the JSON key, so Java field names can change freely while keys must
 * stay as written. No field has an initializer, so strings and the list start null and ids start
 * at 0.
 */
package com.beltatix.dealer.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PayloadCustomerConnect {
    @SerializedName("UserName")
    private String userName;
    @SerializedName("UserMobile")
    private String userMobile;
    @SerializedName("UserRole")
    private String userRole;
    /**
     * userRoleid and userRole are set separately, and nothing here keeps the two in step.
     */
    @SerializedName("UserRoleid")
    private int userRoleid;
    @SerializedName("DealerCode")
    private String dealerCode;
    @SerializedName("CustomerName")
    private String customerName;
    @SerializedName("CustomerMobileNumber")
    private String customerMobileNumber;
    @SerializedName("AlternateMobileNumber")
    private String alternateMobileNumber;
    /**
     * The JSON key NumberOfTractor differs from the field name; the key is what appears on the
     * wire, and the count travels as a string.
     */
    @SerializedName("NumberOfTractor")
    private String noOfTractors;
    /**
     * The ids are primitive ints, so under Gson's default settings they are always written, as 0
     * when unset, while unset strings and the list are left out as nulls.
     */
    @SerializedName("DealerId")
    private int dealerId;
    @SerializedName("Stateid")
    private int stateid;
    @SerializedName("DistrictId")
    private int districtId;
    @SerializedName("VillageId")
    private int villageId;
    @SerializedName("Tehsilid")
    private int tehsilid;
    @SerializedName("Remarks")
    private String remarks;

    /**
     * Declared as ArrayList but returned as List by the getter. Both accessors pass the same
     * reference without copying, so edits through either side change this payload.
     */
    @SerializedName("ModelManufacture")
    private ArrayList<ModelManufactureItem> modelManufacture;

    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserRoleid() {
        return userRoleid;
    }

    public String getUserRole() {
        return userRole;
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

    public int getDealerId() {
        return dealerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getVillageId() {
        return villageId;
    }

    /**
     * Returns null when the list was never set or the JSON omitted the ModelManufacture key.
     */
    public List<ModelManufactureItem> getModelManufacture() {
        return modelManufacture;
    }

    public int getTehsilid() {
        return tehsilid;
    }

    public void setCustomerMobileNumber(String customerMobileNumber) {
        this.customerMobileNumber = customerMobileNumber;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRoleid(int userRoleid) {
        this.userRoleid = userRoleid;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setStateid(int stateid) {
        this.stateid = stateid;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setVillageId(int villageId) {
        this.villageId = villageId;
    }

    public void setModelManufacture(ArrayList<ModelManufactureItem> modelManufacture) {
        this.modelManufacture = modelManufacture;
    }

    public void setTehsilid(int tehsilid) {
        this.tehsilid = tehsilid;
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
