/*
 * Records the lock screen switch. When the switch is turned on without overlay permission, it asks
 * for that permission, and the flag follows the switch either way.
 */
package com.bridatro.weather.activities;

import android.widget.CompoundButton;

import com.bridatro.weather.util.WeatherUtils;

class LockScreenSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    LockScreenSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked && !WeatherUtils.canDrawOverlays(this.activity)) {
            WeatherUtils.requestOverlayPermission(this.activity);
        }
        this.activity.settings.isLockScreen = isChecked;
    }
}
