/*
 * Done-button handler for the settings dialog. It holds the adapter and the page views whose
 * settingsDialog it closes, and it reports the click with false, the opposite of
 * SettingsClickListener.
 */
package com.bridatro.weather.adapter;

import android.view.View;

/**
 * Fires the item-click callback, dismisses the settings dialog,
 * and lets the adapter refresh afterwards.
 */
class SettingsDoneListener implements View.OnClickListener {

    final WeatherPagerAdapter adapter;
    final LockPageViews pageViews;

    SettingsDoneListener(WeatherPagerAdapter adapter, LockPageViews views) {
        this.adapter = adapter;
        pageViews = views;
    }

    @Override
    public void onClick(View v) {
        // Runs callback, dismiss, refresh in that order; clickHandler is not null-checked, so
        // it must be set.
        adapter.clickHandler.onVisibilityChanged(v, false);
        pageViews.settingsDialog.dismiss();
        // sendUnlockBroadcast is the refresh step, and it runs after the dialog is gone.
        adapter.sendUnlockBroadcast();
    }
}
