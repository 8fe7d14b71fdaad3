/*
 * Holds one purchase order summary (date, value, items, type and number) as five strings that
 * start empty, each with a getter and setter that store the value unchanged.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class TractorPurchaseNotificationModel implements Serializable {
    String OrderDate = "";
    /**
     * OrderValue and OrderItems are text, so the "" returned for an unset order must be handled
     * before parsing them as numbers.
     */
    String OrderValue = "";
    String OrderItems = "";
    String OrderType = "";
    String OrderNumber = "";

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getOrderValue() {
        return OrderValue;
    }

    public void setOrderValue(String orderValue) {
        OrderValue = orderValue;
    }

    public String getOrderItems() {
        return OrderItems;
    }

    public void setOrderItems(String orderItems) {
        OrderItems = orderItems;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }
}
