/*
 * Reacts to the lock screen toggle of NavigationMenuRadar: turning it off opens the confirmation
 * dialog, and turning it on either saves KEY_LOCK_SCREEN and starts the lock screen or, without
 * overlay permission, only requests that permission and saves nothing.
 */
package com.bridatro.weather.fragments;

import android.widget.CompoundButton;

import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.util.WeatherUtils;

class LockScreenToggleListener implements CompoundButton.OnCheckedChangeListener {
   final NavigationMenuRadar radar;

    LockScreenToggleListener(NavigationMenuRadar radar) {
        this.radar = radar;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // One-shot skip for changes the code makes itself; the flag is cleared here so the next
        // change is handled normally.
        if (radar.skipLockScreenToggle) {
            radar.skipLockScreenToggle = false;
            return;
        }

        if (!isChecked) {
            radar.showLockScreenOffDialog();
            return;
        }

        if (WeatherUtils.canDrawOverlays(radar.getActivity())) {
            PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, radar.getActivity());
            radar.startLockScreen();
        } else {
            WeatherUtils.requestOverlayPermission(radar.getActivity());
        }
    }
}
