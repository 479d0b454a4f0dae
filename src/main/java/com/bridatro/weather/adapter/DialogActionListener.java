package com.bridatro.weather.adapter;

import android.view.View;

/**
 * Fires the item-click callback and shows the detail dialog.
 */
class DialogActionListener implements View.OnClickListener {

    final WeatherPagerAdapter outerType;
    final DialogViews dialogViews;

    DialogActionListener(WeatherPagerAdapter adapter, DialogViews views) {
        outerType = adapter;
        dialogViews = views;
    }

    @Override
    public void onClick(View v) {
        outerType.itemClickListener.onItemClick(v, true);
        // The callback runs before the dialog is shown; itemClickListener must be non-null.
        WeatherPagerAdapter.showDetailDialog(outerType, dialogViews, v);
    }
}
