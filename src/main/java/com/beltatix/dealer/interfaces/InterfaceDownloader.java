/*
 * Callback reporting a download's success, file name, result type and request code.
 */
package com.beltatix.dealer.interfaces;

public interface InterfaceDownloader {
    public void onDownloadComplete(boolean isSuccess, String fileName, int downloadResultType, int requestCode);
}
