/*
 * Handles the temperature unit toggle. Only when rememberSettings was true at setup does it store
 * KEY_TEMPERATURE as a string, restart the ongoing notification alarm if that toggle is on, and
 * notify AdConfig's temperature unit listeners.
 */
package com.bridatro.weather.fragments;

import android.widget.CompoundButton;

import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.weather.AdConfig;

class TemperatureToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationMenuRadar radar;    final boolean rememberSettings;

    TemperatureToggleListener(NavigationMenuRadar radar, boolean rememberSettings) {
        this.radar = radar;
        this.rememberSettings = rememberSettings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (rememberSettings) {
            if (isChecked) {
                PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "true", radar.getActivity());
            } else {
                PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "false", radar.getActivity());
            }

            // Cancel then schedule resets the 30-minute alarm and starts NotificationService at
            // once, after the new value is saved.
            if (radar.ongoingToggle.isChecked()) {
                radar.cancelNotifications();
                radar.scheduleNotifications();
            }

            AdConfig.temperatureUnitListeners.notifyChanged();


        }
    }
}
