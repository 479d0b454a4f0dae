/*
 * Click listener for a banner view of WeatherPagerAdapter. It reports the clicked view to the
 * adapter's clickHandler with the flag set to true.
 */
package com.bridatro.weather.adapter;

import android.view.View;

/**
 * Fires the item-click callback with an "expanded" flag.
 */
class BannerClickListener implements View.OnClickListener {

    final WeatherPagerAdapter adapter;

    BannerClickListener(WeatherPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // No null check: clickHandler must be set before this view can be clicked.
        adapter.clickHandler.onVisibilityChanged(v, true);
    }
}
