package com.beltatix.dealer.models;

/**
 * A video language for the spinner. Id 0 is the ALL entry.
 */
public class LanguageModel {

    private int languageId;
    private String languageName;

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }
}
