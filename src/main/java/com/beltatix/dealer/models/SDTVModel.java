package com.beltatix.dealer.models;

/**
 * A state, district, tehsil or village for the location spinners. A prompt row is made from its
 * text alone and has id 0.
 */
public class SDTVModel {

    private int id;
    private String name;

    public SDTVModel(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
