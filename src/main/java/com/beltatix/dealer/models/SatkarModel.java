/*
 * Describes one event together with the list of customer entries recorded for it; the event's
 * name, date, type, level, description, id and location are strings. Text fields start empty, the
 * id starts as "0", and the list starts as an empty ArrayList. A fresh instance can therefore be
 * read and iterated without null checks, until a setter is passed null.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SatkarModel implements Serializable {
    String EventName = "";
    String EventDate = "";
    String EventType = "";
    String EventLevel = "";
    String EventDescription = "";
    /**
     * EventID defaults to "0" rather than "", so code that parses it as a number gets zero before
     * an id has been set.
     */
    String EventID = "0";
    String EventLocation ="";
    List<SatkarEventCustomerModel> listCustomerRemarks = new ArrayList<>();

    /**
     * Returns the live list, so adding entries through the result updates this event directly.
     */
    public List<SatkarEventCustomerModel> getListCustomerRemarks() {
        return listCustomerRemarks;
    }

    /**
     * Replaces the list reference; passing null makes getListCustomerRemarks return null.
     */
    public void setListCustomerRemarks(List<SatkarEventCustomerModel> listCustomerRemarks) {
        this.listCustomerRemarks = listCustomerRemarks;
    }

    public String getEventLocation() {
        return EventLocation;
    }

    public void setEventLocation(String eventLocation) {
        EventLocation = eventLocation;
    }

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String eventID) {
        EventID = eventID;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public String getEventDate() {
        return EventDate;
    }

    public void setEventDate(String eventDate) {
        EventDate = eventDate;
    }

    public String getEventType() {
        return EventType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public String getEventLevel() {
        return EventLevel;
    }

    public void setEventLevel(String eventLevel) {
        EventLevel = eventLevel;
    }

    public String getEventDescription() {
        return EventDescription;
    }

    public void setEventDescription(String eventDescription) {
        EventDescription = eventDescription;
    }
}
