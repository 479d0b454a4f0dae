package com.bridatro.weather.fragments;

import android.view.View;

/**
 * owner.address is read at click time, so a retry uses the current address.
 */
class RetryClickListener implements View.OnClickListener {
    final WeatherHomeFragment owner;

    RetryClickListener(WeatherHomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        owner.mainActivity.openMap(owner.address);
    }
}
