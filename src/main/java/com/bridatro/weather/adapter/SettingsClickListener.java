/*
 * Click listener for the settings icon that notifies the adapter's clickHandler and then opens the
 * settings dialog for the page views it was given.
 */
package com.bridatro.weather.adapter;

import android.view.View;

/**
 * Fires the item-click callback and shows the settings dialog.
 */
class SettingsClickListener implements View.OnClickListener {

    final WeatherPagerAdapter adapter;
    /**
     * The page views that are passed on to showSettingsDialog.
     */
    final LockPageViews pageViews;

    SettingsClickListener(WeatherPagerAdapter adapter, LockPageViews views) {
        this.adapter = adapter;
        pageViews = views;
    }

    @Override
    public void onClick(View v) {
        adapter.clickHandler.onVisibilityChanged(v, true);
        // The callback runs before the dialog is shown; clickHandler must be non-null.
        adapter.showSettingsDialog(pageViews, v);
    }
}
