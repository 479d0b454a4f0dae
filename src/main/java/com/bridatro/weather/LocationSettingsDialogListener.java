/*
 * Dialog button handler that dismisses the dialog, then opens the system location-source settings
 * screen for a result.
 */
package com.bridatro.weather;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LocationSettingsDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 116 lets the activity recognize the return from settings in
        // onActivityResult.
        activity.startActivityForResult(intent, 116);
    }
}
