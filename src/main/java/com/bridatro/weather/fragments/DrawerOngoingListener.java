/*
 * Handles the ongoing notification toggle of NavigationDrawerFragment. With notifications enabled,
 * checking starts the notification alarm and unchecking cancels it, then KEY_NOTIFICATION_ONGOING
 * is saved as a real boolean, unlike the string used for KEY_NOTIFICATION, so it must be read back
 * with getBooleanSPR. With notifications disabled, only a toast appears.
 */
package com.bridatro.weather.fragments;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.bridatro.weather.R;
import com.bridatro.weather.database.PreferenceHelper;

class DrawerOngoingListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment drawer;

    DrawerOngoingListener(NavigationDrawerFragment drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (drawer.alarmStatusChecker.areNotificationsEnabled()) {
            if (isChecked) {
                drawer.startNotificationAlarm();
                PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_ONGOING", true, drawer.getActivity());
            } else {
                drawer.cancelNotificationAlarm();
                PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_ONGOING", false, drawer.getActivity());
            }
        } else {
            Toast.makeText(drawer.getActivity(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
        }
    }
}
