/*
 * Click listener for the rate icon. Like the banner and open-app listeners, it only calls the
 * adapter's clickHandler with the clicked view and true.
 */
package com.bridatro.weather.adapter;

import android.view.View;

/**
 * Fires the item-click callback with an "expanded" flag.
 */
class RateClickListener implements View.OnClickListener {

    final WeatherPagerAdapter adapter;

    RateClickListener(WeatherPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Requires a non-null clickHandler; the true flag is passed on every click.
        adapter.clickHandler.onVisibilityChanged(v, true);
    }
}
