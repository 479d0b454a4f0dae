/*
 * Dialog button handler that first calls the activity's showWifiSettingsIfOffline method and only
 * then dismisses the clicked dialog.
 */
package com.bridatro.weather;

import android.content.DialogInterface;

class DismissAfterActionListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissAfterActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showWifiSettingsIfOffline();
        dialog.dismiss();
    }
}
