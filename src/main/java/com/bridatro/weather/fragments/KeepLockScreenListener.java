/*
 * Keep button of the lock screen off dialog: sets skipLockScreenToggle before re-checking the
 * toggle, so LockScreenToggleListener ignores that change instead of starting the lock screen
 * again.
 */
package com.bridatro.weather.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class KeepLockScreenListener implements MaterialDialog.SingleButtonCallback {
    final NavigationMenuRadar radar;
    KeepLockScreenListener(NavigationMenuRadar radar) {
        this.radar = radar;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        radar.skipLockScreenToggle = true;
        radar.lockScreenToggle.setChecked(true);
    }
}
