/*
 * Receiver bound to one WeatherPagerAdapter that calls its onClockTick for each delivered
 * broadcast. The filter it is registered with decides how often that happens.
 */
package com.bridatro.weather.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the adapter's clock whenever a
 * broadcast is received.
 */
class TimeTickReceiver extends BroadcastReceiver {

    final WeatherPagerAdapter adapter;

    TimeTickReceiver(WeatherPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast triggers a refresh; the intent's action and extras are ignored.
        adapter.onClockTick();
    }
}
