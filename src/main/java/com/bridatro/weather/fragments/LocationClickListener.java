/*
 * Opens the location settings: each click passes the owner fragment's context to
 * AppActions.openLocationSettings; the clicked view is ignored.
 */
package com.bridatro.weather.fragments;

import android.view.View;

import com.bridatro.weather.util.AppActions;

class LocationClickListener implements View.OnClickListener {
    final WeatherHomeFragment owner;

    LocationClickListener(WeatherHomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        AppActions.openLocationSettings(owner.getContext());
    }
}
