/*
 * Mutable holder for a video's URLs, language id, model id, name and description, each with a
 * plain getter and setter.
 */
package com.beltatix.dealer.models;

/**
 * One product video row: video and pdf URLs, the name shown and its description.
 */
public class ProductFabModel {

    /**
     * The URLs are plain Strings; nothing here checks that they are well formed.
     */
    private String videoUrl;
    private String pdfUrl;
    /**
     * languageId and modelId are Integer, not int, so they can be null when unset. Unboxing a null
     * one into an int throws NullPointerException.
     */
    private Integer languageId;
    private Integer modelId;
    private String videoName;
    private String description;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
