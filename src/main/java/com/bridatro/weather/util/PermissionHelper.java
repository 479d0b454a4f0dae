/*
 * Lazily created singleton for checking and requesting runtime permissions. Phone state can be
 * checked and requested, while location can only be checked.
 */
package com.bridatro.weather.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    private static PermissionHelper instance;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasPhoneStatePermission(Context context) {
        int readPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        return (readPhoneState == PackageManager.PERMISSION_GRANTED);
    }

    public void requestPhoneStatePermission(Context context) {
        // Only an Activity can show the request dialog, so any other context makes this a no-op.
        // The result arrives in that activity's onRequestPermissionsResult with request code 1010.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 1010);
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasLocationPermission(Context context) {
        int fineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Both fine and coarse location must be granted; either one alone returns false.
        return (fineLocation == PackageManager.PERMISSION_GRANTED && coarseLocation == PackageManager.PERMISSION_GRANTED);
    }
}
