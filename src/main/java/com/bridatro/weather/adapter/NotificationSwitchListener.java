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

    final WeatherPagerAdapter adapter;

    NotificationSwitchListener(WeatherPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With the app's notifications turned off the preference is left unchanged and only a
        // toast shows; the dialog makes the switch unclickable in that case.
        if (adapter.notificationChecker.areNotificationsEnabled()) {
            if (isChecked) {
                adapter.scheduleAlarms();
                // Stored as the strings "true" and "false", not as a boolean.
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "true", adapter.context);
            } else {
                adapter.cancelAlarms();
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "false", adapter.context);
            }
        } else {
            Toast.makeText(adapter.context, R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
        }
    }
}
