/*
 * Serializable line-item holder with eleven private String fields (code, two descriptions,
 * quantity, amounts, two prices, discount, tax, HSN code, GST) and plain accessors. Nothing
 * converts or computes values, and every field starts as null.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class CustomerDetailsModel implements Serializable {

    private String Code;

    private String Description;
    private String Qty;
    /**
     * Amounts are text. SubAmount is not derived from Qty and SellingPrice, so callers must keep
     * them consistent.
     */
    private String SubAmount;
    private String SellingPrice;
    private String Discount;
    private String TaxAmount;

    /**
     * PartDescription and Description are separate fields, as are PartsSellPrice and SellingPrice;
     * setting one leaves its pair unchanged.
     */
    private String PartDescription;

    public String getPartDescription() {
        return PartDescription;
    }

    public String getPartsSellPrice() {
        return PartsSellPrice;
    }

    public void setPartsSellPrice(String partsSellPrice) {
        PartsSellPrice = partsSellPrice;
    }

    /**
     * This field, hsnCode and GST are declared after their accessors; where a field is placed has
     * no effect on behaviour.
     */
    private String PartsSellPrice;

    public void setPartDescription(String partDescription) {
        PartDescription = partDescription;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getSubAmount() {
        return SubAmount;
    }

    public void setSubAmount(String subAmount) {
        SubAmount = subAmount;
    }

    public String getSellingPrice() {
        return SellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        SellingPrice = sellingPrice;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getTaxAmount() {
        return TaxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        TaxAmount = taxAmount;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    private String hsnCode;
    public String getCode() {
            return Code;
        }

        public void setCode(String code) {
            Code = code;
        }

        /**
         * GST is a String like the rest, so a rate or amount is stored exactly as the caller
         * formats it.
         */
        public String getGST() {
            return GST;
        }

        public void setGST(String GST) {
            this.GST = GST;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        private String GST;


}
