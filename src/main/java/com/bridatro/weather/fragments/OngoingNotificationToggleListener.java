/*
 * Handles the ongoing notification toggle of NavigationMenuRadar. With notifications enabled,
 * checking starts the 30-minute NotificationService alarm, and unchecking cancels it and removes
 * the notification; KEY_NOTIFICATION_ONGOING is then saved as a boolean. When notifications are
 * disabled, only a toast is shown.
 */
package com.bridatro.weather.fragments;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.bridatro.weather.R;
import com.bridatro.weather.database.PreferenceHelper;

class OngoingNotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationMenuRadar radar;

    OngoingNotificationToggleListener(NavigationMenuRadar radar) {
        this.radar = radar;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (radar.permissionChecker.areNotificationsEnabled()) {
            if (isChecked) {
                radar.scheduleNotifications();
                PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_ONGOING", true, radar.getActivity());
            } else {
                radar.cancelNotifications();
                PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_ONGOING", false, radar.getActivity());
            }
        } else {
            Toast.makeText(radar.getActivity(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
        }
    }
}
