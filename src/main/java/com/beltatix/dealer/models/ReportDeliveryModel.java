/*
 * Carries one row of a delivery report as sixteen string properties covering the customer, the
 * vehicle, the sale and the selling branch. Each property sits behind a getter and setter that
 * store the value unchanged, with no validation. Nothing is initialized, so every getter returns
 * null until its setter has run.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class ReportDeliveryModel implements Serializable {
    private String ProspectNo;
    private String CustomerName;
    private String FatherName;
    private String VillageName;
    private String TehsilName;
    private String BranchName;
    /**
     * Stored as text, so leading zeros or a leading plus sign are kept exactly as given.
     */
    private String MobileNumber;
    private String Model;
    private String ChessisNumber;
    /**
     * The delivery date is kept as text with no format check, so sorting or comparing by it
     * compares strings rather than dates.
     */
    private String DeliveryDate;
    private String FinanceType;
    private String SalesManagerName;
    private String BranchLocation;
    private String DealerCode;
    /**
     * GroupBy and Records are plain strings like the rest; nothing in this class links them to the
     * other fields or counts anything.
     */
    private String GroupBy;
    private String Records;


    public String getProspectNo() {
        return ProspectNo;
    }

    public void setProspectNo(String prospectNo) {
        ProspectNo = prospectNo;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getVillageName() {
        return VillageName;
    }

    public void setVillageName(String villageName) {
        VillageName = villageName;
    }

    public String getTehsilName() {
        return TehsilName;
    }

    public void setTehsilName(String tehsilName) {
        TehsilName = tehsilName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getChessisNumber() {
        return ChessisNumber;
    }

    public void setChessisNumber(String chessisNumber) {
        ChessisNumber = chessisNumber;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getFinanceType() {
        return FinanceType;
    }

    public void setFinanceType(String financeType) {
        FinanceType = financeType;
    }

    public String getSalesManagerName() {
        return SalesManagerName;
    }

    public void setSalesManagerName(String salesManagerName) {
        SalesManagerName = salesManagerName;
    }

    public String getBranchLocation() {
        return BranchLocation;
    }

    public void setBranchLocation(String branchLocation) {
        BranchLocation = branchLocation;
    }

    public String getDealerCode() {
        return DealerCode;
    }

    public void setDealerCode(String dealerCode) {
        DealerCode = dealerCode;
    }

    public String getGroupBy() {
        return GroupBy;
    }

    public void setGroupBy(String groupBy) {
        GroupBy = groupBy;
    }

    public String getRecords() {
        return Records;
    }

    public void setRecords(String records) {
        Records = records;
    }
}
