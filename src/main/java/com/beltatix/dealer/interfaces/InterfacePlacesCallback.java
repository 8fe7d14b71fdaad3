/*
 * Location callback that delivers a Location with a changed flag, or reports missing permission or
 * disabled location.
 */
package com.beltatix.dealer.interfaces;

import android.location.Location;

public interface InterfacePlacesCallback {
    public void updateCurrentPlace(Location location, boolean isLocationChanged);
    public void onPermissionNotGranted();
    public void showLocationDisabledAlert();
}
