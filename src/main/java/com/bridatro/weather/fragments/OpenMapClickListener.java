/*
 * Click handler made by WeatherHomeFragment that asks the fragment's mainActivity to open a map;
 * mainActivity must be set before any click arrives.
 */
package com.bridatro.weather.fragments;

import android.view.View;

/**
 * owner.address is read at click time, so the map opens at the current address.
 */
class OpenMapClickListener implements View.OnClickListener {
    final WeatherHomeFragment owner;

    OpenMapClickListener(WeatherHomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        owner.mainActivity.openMap(owner.address);
    }
}
