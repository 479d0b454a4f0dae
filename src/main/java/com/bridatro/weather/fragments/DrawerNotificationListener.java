/*
 * Handles the daily notification toggle of NavigationDrawerFragment. If the drawer's
 * alarmStatusChecker reports notifications as enabled, checking schedules the daily alarms and
 * unchecking cancels them, each followed by storing KEY_NOTIFICATION as the string "true" or
 * "false"; otherwise only a toast asking to enable notifications is shown, and nothing is
 * scheduled or saved.
 */
package com.bridatro.weather.fragments;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.bridatro.weather.R;
import com.bridatro.weather.database.PreferenceHelper;

class DrawerNotificationListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment drawer;

    DrawerNotificationListener(NavigationDrawerFragment drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (drawer.alarmStatusChecker.areNotificationsEnabled()) {
            if (isChecked) {
                drawer.scheduleDailyAlarms();
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "true", drawer.getActivity());
            } else {
                drawer.cancelDailyAlarms();
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "false", drawer.getActivity());
            }
        } else {
            Toast.makeText(drawer.getActivity(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
        }
    }
}
