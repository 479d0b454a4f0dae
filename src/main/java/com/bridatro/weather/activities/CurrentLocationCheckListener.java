/*
 * Handles the current-location switch for MyLocationActivity. It saves the choice under
 * KEY_CURRENT_LOCATION, mirrors it in currentLocationEnabled, then refreshes the widgets and
 * starts the notification service. The preference is written before those two calls, so both run
 * after the new value is stored.
 */
package com.bridatro.weather.activities;

import android.widget.CompoundButton;

import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.util.WeatherUtils;

class CurrentLocationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MyLocationActivity activity;

    CurrentLocationCheckListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // changed is set on every toggle, whichever way the switch goes.
        this.activity.changed = true;
        if (isChecked) {
            PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, this.activity.getContext());
            this.activity.currentLocationEnabled = true;
        } else {
            PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", false, this.activity.getContext());
            this.activity.currentLocationEnabled = false;
        }
        WeatherUtils.updateWidgets(this.activity.getContext());
        this.activity.startNotificationService();
    }
}
