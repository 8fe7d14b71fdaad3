/*
 * Collects what a web service call needs: the URL, a JSON body, method and call-type codes, and
 * whether to show a dialog with a given title and message. Strings start empty, the flag false and
 * both codes 0, so an untouched request has an empty URL rather than null.
 */
package com.beltatix.dealer.models;

public class WebServiceRequestModel {

    String url = "";
    boolean dialogEnable = false;
    String dialogMessage = "";
    String dialogTitle = "";
    String jsonData = "";
    /**
     * Plain int codes; their meaning is set by whatever code reads the request, not by this class.
     */
    int methodType = 0;
    int urlCallType = 0;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDialogEnable() {
        return dialogEnable;
    }

    public void setDialogEnable(boolean dialogEnable) {
        this.dialogEnable = dialogEnable;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public int getMethodType() {
        return methodType;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public int getUrlCallType() {
        return urlCallType;
    }

    public void setUrlCallType(int urlCallType) {
        this.urlCallType = urlCallType;
    }
}
