/*
 * Saves the settings screen. It opens MainActivity with a slide transition, writes every setting
 * to preferences, schedules or cancels the daily alarms and the ongoing notification, notifies the
 * unit and time-format listeners, then finishes. Values set by the switch listeners are only
 * stored by this click.
 */
package com.bridatro.weather.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bridatro.weather.MainActivity;
import com.bridatro.weather.R;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.weather.AdConfig;

class SaveSettingsClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SaveSettingsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getContext(), MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.animator.slidein_left, R.animator.slideout_left);
        // Marks the first-run settings as done, then saves the whole settings object as well as
        // each option under its own key.
        PreferenceHelper.saveBooleanSPR("KEY_FIRT_SETTINGS", true, this.activity.getContext());
        PreferenceHelper.saveStringSPR("KEY_REMEMBER", "true", BaseActivity.getInstance());
        PreferenceHelper.saveObjectSPR(this.activity.settings, "KEY_SETTINGS", this.activity.getContext());
        // String keys hold booleans as text, so true is saved as "true" and false as "false".
        PreferenceHelper.saveStringSPR("KEY_FORMAT_TIME_12H", this.activity.settings.isTimeFormat + "", BaseActivity.getInstance());
        PreferenceHelper.saveStringSPR("KEY_DISTANCE", this.activity.settings.isDistance + "", BaseActivity.getInstance());
        PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", this.activity.settings.isTemperature + "", BaseActivity.getInstance());
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", this.activity.settings.isLockScreen, this.activity.getContext());
        PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", this.activity.settings.isDailyNotification + "", this.activity.getContext());
        PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_ONGOING", this.activity.settings.isOngoingNotification, this.activity.getContext());
        // Current location is saved as on, whatever the switches say.
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, this.activity.getContext());
        // The alarm check and the ongoing-notification check both need notifications enabled; when
        // they are off, each shows the same toast and nothing is scheduled or cancelled.
        if (this.activity.settingsHelper.areNotificationsEnabled()) {
            if (this.activity.settings.isDailyNotification) {
                this.activity.scheduleAlarms();
            } else {
                this.activity.cancelAlarms();
            }
        } else {
            Toast.makeText(this.activity.getContext(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
        }
        if (this.activity.settingsHelper.areNotificationsEnabled()) {
            if (this.activity.settings.isOngoingNotification) {
                this.activity.scheduleNotifications();
            } else {
                this.activity.cancelNotifications();
            }
        } else {
            Toast.makeText(this.activity.getContext(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
        }
        // Listeners are notified only after all values are saved.
        AdConfig.distanceUnitListeners.notifyChanged();
        AdConfig.temperatureUnitListeners.notifyChanged();
        AdConfig.timeFormatListeners.notifyChanged();
        // Finishes the settings screen; MainActivity was started first, so it takes its place.
        this.activity.finish();
    }
}
