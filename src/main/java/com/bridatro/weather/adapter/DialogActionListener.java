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
        outerType.clickHandler.onVisibilityChanged(v, true);
        // The callback runs before the dialog is shown; clickHandler must be non-null.
        outerType.showSettingsDialog(dialogViews, v);
    }
}
