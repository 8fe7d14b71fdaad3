package com.beltatix.dealer.models;

/**
 * An id/name pair (a state or a reference type) for spinners. Id "0" is the placeholder entry.
 */
public class StatesReferenceModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
