package com.beltatix.dealer.models;

import java.io.Serializable;

/**
 * The applied dashboard filter: identifier is the FILTER_TYPE the stored rows are keyed by,
 * text is what the spinner shows. Stored in the SELECTED_FILTER preference, so Serializable.
 */
public class FilterTypeModel implements Serializable {

    private String identifier;
    private String text;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
