/*
 * Handles the 12-hour time format toggle: when rememberSettings was true at setup it stores
 * KEY_FORMAT_TIME_12H as the string "true" or "false"; otherwise a change has no effect beyond the
 * button.
 */
package com.bridatro.weather.fragments;

import android.widget.CompoundButton;

import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.weather.AdConfig;

class TimeFormatToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationMenuRadar radar;
    final boolean rememberSettings;

    TimeFormatToggleListener(NavigationMenuRadar radar, boolean rememberSettings) {
        this.radar = radar;
        this.rememberSettings = rememberSettings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (rememberSettings) {
            if (isChecked) {
                PreferenceHelper.saveStringSPR("KEY_FORMAT_TIME_12H", "true", radar.getActivity());
            } else {
                PreferenceHelper.saveStringSPR("KEY_FORMAT_TIME_12H", "false", radar.getActivity());
            }

            // Order: save, notify time format listeners, refresh widgets, then re-arm ongoing
            // notifications. Unlike the temperature listener, it does not cancel first.
            AdConfig.timeFormatListeners.notifyChanged();

            // Widgets reload their flipper data after the saved format changes.
            radar.refreshWidgets();

            // Reads the ongoing toggle's current state, so the alarm is re-armed only while
            // ongoing notifications are on.
            if (radar.ongoingToggle.isChecked()) {
                radar.scheduleNotifications();
            }

        }
    }
}
