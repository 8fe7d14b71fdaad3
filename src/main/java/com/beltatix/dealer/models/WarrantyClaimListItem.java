/*
 * Represents one warranty claim row as decoded by Gson, whose @SerializedName annotations map the
 * JSON's capitalised keys onto the camelCase fields. All claim data stays as Strings, so amounts
 * and dates are not parsed here, and a boolean check flag sits alongside them. toString joins
 * every field into one line of text.
 */
package com.beltatix.dealer.models;

import com.google.gson.annotations.SerializedName;

public class WarrantyClaimListItem {

    /**
     * Gson matches these key names exactly, including case, when reading and writes them back when
     * serializing. Renaming a Java field is harmless, but changing an annotation breaks the JSON
     * mapping.
     */
    @SerializedName("ClaimId")
    private String claimId;

    @SerializedName("Status")
    private String status;

    @SerializedName("ClaimNo")
    private String claimNo;

    @SerializedName("TractorSrNo")
    private String tractorSrNo;

    @SerializedName("ClaimDate")
    private String claimDate;

    /**
     * Text rather than a number, so decimals and formatting arrive exactly as sent and must be
     * parsed before summing.
     */
    @SerializedName("TotalAmount")
    private String totalAmount;

    @SerializedName("InvoiceNumber")
    private String invoiceNumber;

    @SerializedName("TypeOfClaim")
    private String typeOfClaim;

    /**
     * A link kept as a plain String; nothing here checks that it is present or well formed.
     */
    @SerializedName("InvoicePdfUrl")
    private String invoicePdfUrl;

    @SerializedName("ClaimType")
    private String claimType;

    /**
     * When the JSON has no isChecked key, Gson leaves this at its Java default of false; the
     * setter can change it after decoding.
     */
    @SerializedName("isChecked")
    private boolean isChecked;

    public String getClaimId() {
        return claimId;
    }

    public void setClaimId(String claimId) {
        this.claimId = claimId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setClaimNo(String claimNo) {
        this.claimNo = claimNo;
    }

    public String getClaimNo() {
        return claimNo;
    }

    public void setTractorSrNo(String tractorSrNo) {
        this.tractorSrNo = tractorSrNo;
    }

    public String getTractorSrNo() {
        return tractorSrNo;
    }

    public void setClaimDate(String claimDate) {
        this.claimDate = claimDate;
    }

    public String getClaimDate() {
        return claimDate;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setTypeOfClaim(String typeOfClaim) {
        this.typeOfClaim = typeOfClaim;
    }

    public String getTypeOfClaim() {
        return typeOfClaim;
    }

    public void setInvoicePdfUrl(String invoicePdfUrl) {
        this.invoicePdfUrl = invoicePdfUrl;
    }

    public String getInvoicePdfUrl() {
        return invoicePdfUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getClaimType() {
        return claimType;
    }

    public void setClaimType(String claimType) {
        this.claimType = claimType;
    }

    /**
     * Builds a single line with every field, printing null for unset Strings and the flag as true
     * or false in quotes.
     */
    @Override
    public String toString() {
        return
                "WarrantyClaimListItem{" +
                        "ClaimId = '" + claimId + '\'' +
                        "status = '" + status + '\'' +
                        ",claimNo = '" + claimNo + '\'' +
                        ",tractorSrNo = '" + tractorSrNo + '\'' +
                        ",claimDate = '" + claimDate + '\'' +
                        ",totalAmount = '" + totalAmount + '\'' +
                        ",invoiceNumber = '" + invoiceNumber + '\'' +
                        ",typeOfClaim = '" + typeOfClaim + '\'' +
                        ",invoicePdfUrl = '" + invoicePdfUrl + '\'' +
                        ",claimType = '" + claimType + '\'' +
                        ",isChecked = '" + isChecked + '\'' +
                        "}";
    }
}
