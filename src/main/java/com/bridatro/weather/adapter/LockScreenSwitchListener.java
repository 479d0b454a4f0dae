package com.bridatro.weather.adapter;

import android.widget.CompoundButton;

import com.bridatro.weather.database.PreferenceHelper;

/**
 * Watches the lock-screen toggle. Turns the lock screen on or
 * off and saves the choice to the preferences.
 */
class LockScreenSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final WeatherPagerAdapter adapter;

    LockScreenSwitchListener(WeatherPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unlike the notification toggle this needs no notification permission, and the choice is
        // stored as a real boolean.
        if (isChecked) {
            adapter.startLockService();
            PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, adapter.context);
        } else {
            adapter.stopLockService();
            PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, adapter.context);
        }
    }
}
