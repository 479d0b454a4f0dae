/*
 * Records the daily notification switch in the settings object; SaveSettingsClickListener later
 * writes it to preferences and schedules or cancels alarms.
 */
package com.bridatro.weather.activities;

import android.widget.CompoundButton;

class DailyNotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    DailyNotificationSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.settings.isDailyNotification = isChecked;
    }
}
