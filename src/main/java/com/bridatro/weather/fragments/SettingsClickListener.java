/*
 * Each click asks the owner fragment's mainActivity to open settings; the clicked view is not
 * used.
 */
package com.bridatro.weather.fragments;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final WeatherHomeFragment owner;

    SettingsClickListener(WeatherHomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        owner.mainActivity.openSettings();
    }
}
