/*
 * Records the time format switch in the settings object; SaveSettingsClickListener saves it as
 * text under KEY_FORMAT_TIME_12H.
 */
package com.bridatro.weather.activities;

import android.widget.CompoundButton;

class TimeFormatSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    TimeFormatSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        this.activity.settings.isTimeFormat = b;
    }
}
