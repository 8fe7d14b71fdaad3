/*
 * Describes one outstanding recovery entry for a model and invoice: model, balance, age, invoice,
 * client, delivery date and customer contact details, all stored as strings. Instances are
 * serializable and can be nested inside MarketRecoverySearchModel.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class MarketRecoveryModelWiseModel implements Serializable {
    /**
     * balance, age and serviceBalance are text even where they hold figures, so string comparison
     * orders "9" after "10"; compare parsed values when ordering.
     */
    String ModelName, balance, age, invoiceID;
    String modelID, clientID, deliveryDate, CustomerName, Address, serviceBalance, mobile;

    /**
     * Sets all eleven fields to empty text, so no getter returns null unless a setter was given
     * null.
     */
    public MarketRecoveryModelWiseModel() {
        ModelName = "";
        balance = "";
        age = "";
        invoiceID = "";
        modelID = "";
        clientID = "";
        deliveryDate = "";
        CustomerName = "";
        Address = "";
        serviceBalance = "";
        mobile = "";

    }

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getModelID() {
        return modelID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        // The parameter differs from the field only in the case of its first letter, so the bare
        // assignment writes the field. Renaming the parameter to CustomerName would turn this into
        // a self-assignment and drop the value.
        CustomerName = customerName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getServiceBalance() {
        return serviceBalance;
    }

    public void setServiceBalance(String serviceBalance) {
        this.serviceBalance = serviceBalance;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
