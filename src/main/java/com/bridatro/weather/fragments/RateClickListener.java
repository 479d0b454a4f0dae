/*
 * Click handler made by WeatherHomeFragment; rating goes through AppActions, so it shares the
 * store intent and new-task flag with the other callers of AppActions.
 */
package com.bridatro.weather.fragments;

import android.view.View;

import com.bridatro.weather.util.AppActions;

/**
 * Delegates clicks to AppActions.rateApp, passing owner.mainActivity.
 */
class RateClickListener implements View.OnClickListener {
    final WeatherHomeFragment owner;

    RateClickListener(WeatherHomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        AppActions.rateApp(owner.mainActivity);
    }
}
