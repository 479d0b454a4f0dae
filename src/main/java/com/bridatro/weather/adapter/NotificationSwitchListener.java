package com.bridatro.weather.adapter;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.bridatro.weather.R;
import com.bridatro.weather.database.PreferenceHelper;

/**
 * Watches the notification toggle. When the check passes, it
 * turns notifications on or off and saves the choice;
 * otherwise it shows a toast asking the user to enable them.
 */
class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final WeatherPagerAdapter outerType;

    NotificationSwitchListener(WeatherPagerAdapter adapter) {
        outerType = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With the app's notifications turned off the preference is left unchanged and only a
        // toast shows; the dialog makes the switch unclickable in that case.
        if (outerType.notificationChecker.areNotificationsEnabled()) {
            if (isChecked) {
                outerType.scheduleAlarms();
                // Stored as the strings "true" and "false", not as a boolean.
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "true", outerType.context);
            } else {
                outerType.cancelAlarms();
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "false", outerType.context);
            }
        } else {
            Toast.makeText(outerType.context, R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
        }
    }
}
