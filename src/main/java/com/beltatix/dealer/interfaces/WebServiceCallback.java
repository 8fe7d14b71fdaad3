/*
 * Callback delivering a web service's success flag, raw response text and request code.
 */
package com.beltatix.dealer.interfaces;

public interface WebServiceCallback {
    public void onServiceResponse(boolean isSuccess,String serviceResponse,int requestCode);
}
