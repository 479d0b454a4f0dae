/*
 * Handles the daily notification toggle of NavigationMenuRadar. With notifications enabled,
 * checking schedules the 06:00, 12:00 and 18:00 alarms and unchecking cancels them, and
 * KEY_NOTIFICATION is then saved as the string "true" or "false"; when notifications are disabled,
 * only a toast is shown and nothing is saved.
 */
package com.bridatro.weather.fragments;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.bridatro.weather.R;
import com.bridatro.weather.database.PreferenceHelper;

class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationMenuRadar radar;

    NotificationToggleListener(NavigationMenuRadar radar) {
        this.radar= radar;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (radar.permissionChecker.areNotificationsEnabled()) {
            if (isChecked) {

                radar.scheduleAlarms();
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "true", radar.getActivity());
            } else {
                radar.cancelAlarms();
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "false", radar.getActivity());
            }
        } else {
            Toast.makeText(radar.getActivity(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
        }
    }
}
