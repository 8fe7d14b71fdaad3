/*
 * Mutable holder for an agreement id, product name, price and quantity, each with a getter and
 * setter.
 */
package com.beltatix.dealer.models;

/**
 * One invoice line of a sales agreement.
 */
public class InvoiceAgreementModel {

    private int agreementId;
    private String productName;
    /**
     * Price and quantity are ints and no line total is stored here. Computing price times quantity
     * in int can overflow: 50,000 × 50,000 is 2.5 billion, past the int maximum.
     */
    private int price;
    private int quantity;

    public int getAgreementId() {
        return agreementId;
    }

    public void setAgreementId(int agreementId) {
        this.agreementId = agreementId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
