package com.bridatro.weather.adapter;

import android.view.View;

/**
 * Fires the item-click callback with an "expanded" flag.
 */
class ShareClickListener implements View.OnClickListener {

    final WeatherPagerAdapter adapter;

    ShareClickListener(WeatherPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // clickHandler is not null-checked, so it must be set before any click.
        adapter.clickHandler.onVisibilityChanged(v, true);
    }
}
