package com.bridatro.weather.fragments;

import android.widget.CompoundButton;

import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.weather.AdConfig;

/**
 * When rememberSettings is false the listener does nothing. The setting is stored as the string
 * "true" or "false".
 */
class TemperatureCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener{
    final NavigationDrawerFragment fragment;
    final boolean rememberSettings;

    TemperatureCheckListener(NavigationDrawerFragment fragment, boolean rememberSettings) {
        super();
        this.fragment = fragment;
        this.rememberSettings = rememberSettings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (rememberSettings) {
            if (isChecked) {
                PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "true", fragment.getActivity());
            } else {
                PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "false", fragment.getActivity());
            }
            // A running notification alarm is cancelled and started again only while notifications
            // are switched on.
            if (fragment.notificationToggle.isChecked()) {
                fragment.cancelNotificationAlarm();
                fragment.startNotificationAlarm();
            }
            // Telling temperatureUnitListeners redraws what was built with the old unit.
            AdConfig.temperatureUnitListeners.notifyChanged();
        }
    }
}
