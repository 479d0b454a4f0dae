/*
 * Records the ongoing notification switch in the settings object; SaveSettingsClickListener saves
 * it and schedules or cancels the notification.
 */
package com.bridatro.weather.activities;

import android.widget.CompoundButton;

class OngoingNotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    OngoingNotificationSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        this.activity.settings.isOngoingNotification = b;
    }
}
