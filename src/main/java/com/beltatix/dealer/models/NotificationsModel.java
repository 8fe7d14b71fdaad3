/*
 * Holds one notification for display: title, description, date, time and message, plus aggregate
 * and complaint text, an int type and three order fields. The class declares no constructor, so
 * every string starts null and type starts at 0.
 */
package com.beltatix.dealer.models;

public class NotificationsModel {
    private String Title;
    private String Description;
    /**
     * Date and Time are separate strings, so ordering notifications by moment needs both parsed
     * together.
     */
    private String Date;
    private String Time;
    private String Message;
    private String aggregate;
    private String complaint;
    /**
     * Nothing here gives meaning to particular type values, and an instance that was never
     * assigned one reports 0.
     */
    private int type;
    private String OrderNumber;
    private String OrderDate;
    /**
     * Orderitems is a single string rather than a list, so any splitting into items happens
     * outside this class.
     */
    private String Orderitems;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getAggregate() {
        return aggregate;
    }

    public void setAggregate(String aggregate) {
        this.aggregate = aggregate;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getOrderitems() {
        return Orderitems;
    }

    public void setOrderitems(String orderitems) {
        Orderitems = orderitems;
    }
}
