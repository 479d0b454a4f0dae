/*
 * Click listener for the open-app icon of the WeatherPagerAdapter page. Like the banner and rate
 * listeners, it reports the click to clickHandler with the true flag.
 */
package com.bridatro.weather.adapter;

import android.view.View;

/**
 * Fires the item-click callback with an "expanded" flag.
 */
class OpenAppClickListener implements View.OnClickListener {

    final WeatherPagerAdapter adapter;

    OpenAppClickListener(WeatherPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // clickHandler must be set, as this click does not check it.
        adapter.clickHandler.onVisibilityChanged(v, true);
    }
}
