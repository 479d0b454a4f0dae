package com.bridatro.weather.fragments;

import android.widget.CompoundButton;

import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.AdConfig;

class DrawerLockScreenListener implements CompoundButton.OnCheckedChangeListener {
   final NavigationDrawerFragment drawer;

    DrawerLockScreenListener(NavigationDrawerFragment drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // One-shot flag: the first change after skipLockScreenToggle is set is ignored and the flag
        // cleared.
        if (drawer.skipLockScreenToggle) {
            drawer.skipLockScreenToggle = false;
            return;
        }

        // Acts only while AdConfig.lockToggleTouched is true and clears it first, so later changes
        // do nothing until it is set true again.
        if (AdConfig.lockToggleTouched) {
            AdConfig.lockToggleTouched = false;

            if (!isChecked) {
                drawer.showLockScreenOffDialog();
            } else if (WeatherUtils.canDrawOverlays(drawer.getActivity())) {
                PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, drawer.getActivity());
                // Reports "LOCK_SETTINGS" before the service starts.
                drawer.lockResultListener.onResult(true, "LOCK_SETTINGS");

                drawer.startLockScreen();
            } else {
                WeatherUtils.requestOverlayPermission(drawer.getActivity());
            }
        }
    }
}
