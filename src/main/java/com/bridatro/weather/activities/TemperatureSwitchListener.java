/*
 * Records the temperature switch in the settings object; SaveSettingsClickListener saves it as
 * text under KEY_TEMPERATURE.
 */
package com.bridatro.weather.activities;

import android.widget.CompoundButton;

class TemperatureSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    TemperatureSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        this.activity.settings.isTemperature = b;
    }
}
