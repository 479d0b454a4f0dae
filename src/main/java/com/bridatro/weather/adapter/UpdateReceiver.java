package com.bridatro.weather.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Triggers a weather refresh on the adapter whenever a
 * broadcast is received.
 */
class UpdateReceiver extends BroadcastReceiver {

    final WeatherPagerAdapter outerType;

    UpdateReceiver(WeatherPagerAdapter adapter) {
        outerType = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast triggers a refresh; the intent's action and extras are ignored.
        outerType.onClockTick();
    }
}
