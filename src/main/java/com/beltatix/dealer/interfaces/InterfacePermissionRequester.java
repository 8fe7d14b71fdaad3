/*
 * Permission result callback: blocked requests report both arrays, and granted requests come with
 * or without the permission and result arrays.
 */
package com.beltatix.dealer.interfaces;

public interface InterfacePermissionRequester {

    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults);
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults);
    public void onPermissionGranted(int requestCode);

}
