package com.bridatro.weather.fragments;

import android.widget.CompoundButton;

import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.weather.AdConfig;

/**
 * When rememberSettings is false the listener does nothing. The setting is stored as the string
 * "true" or "false".
 */
class TimeFormatCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment fragment;
    final boolean rememberSettings;

    TimeFormatCheckListener(NavigationDrawerFragment fragment, boolean rememberSettings) {
        super();
        this.fragment = fragment;
        this.rememberSettings = rememberSettings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (rememberSettings) {
            if (isChecked) {
                PreferenceHelper.saveStringSPR("KEY_FORMAT_TIME_12H", "true", fragment.getActivity());
            } else {
                PreferenceHelper.saveStringSPR("KEY_FORMAT_TIME_12H", "false", fragment.getActivity());
            }
            // After a format change, time format listeners are told and widgets are refreshed. The
            // notification alarm is started only while notifications are on.
            AdConfig.timeFormatListeners.notifyChanged();
            fragment.refreshWidgets();
            if (fragment.notificationToggle.isChecked()) {
                fragment.startNotificationAlarm();
            }
        }
    }
}
