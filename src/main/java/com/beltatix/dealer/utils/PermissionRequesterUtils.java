package com.beltatix.dealer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltatix.dealer.interfaces.InterfacePermissionRequester;

import java.util.ArrayList;

/**
 * Asks for runtime permissions on behalf of a requester. The request goes through the Activity, so
 * the answer arrives in the Activity's onRequestPermissionsResult, which hands it to the requester
 * and from there to onRequestPermissionsResult here.
 * The requester hears onPermissionGranted(requestCode) when everything was already granted,
 * onPermissionGranted(requestCode, permissions, grantResults) when the user granted everything
 * asked for, and onPermissionStatusBlocked(...) when anything was denied.
 */
public class PermissionRequesterUtils {

    private Context context;
    private InterfacePermissionRequester requester;

    public PermissionRequesterUtils(Context context, InterfacePermissionRequester requester) {
        this.context = context;
        this.requester = requester;
    }

    /**
     * Asks for the permissions not granted yet under requestCode.
     */
    public void checkPermission(String[] permissions, int requestCode) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty())
            requester.onPermissionGranted(requestCode);
        else
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                granted = false;
        }
        if (granted)
            requester.onPermissionGranted(requestCode, permissions, grantResults);
        else
            requester.onPermissionStatusBlocked(requestCode, permissions, grantResults);
    }

    /**
     * Opens the app's system settings page, where a blocked permission can be switched on.
     */
    public void openPermissionScreen(Context ctx) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
        ctx.startActivity(intent);
    }
}
