/*
 * Click handler made by WeatherHomeFragment; the owner's mainActivity is looked up on each click,
 * so it must be set by then.
 */
package com.bridatro.weather.fragments;

import android.view.View;

/**
 * Calls mainActivity.openRadar on click and ignores the clicked view.
 */
class OpenRadarClickListener implements View.OnClickListener {
    final WeatherHomeFragment owner;

    OpenRadarClickListener(WeatherHomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        owner.mainActivity.openRadar();
    }
}
