package com.bridatro.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridatro.weather.weather.AdConfig;

/**
 * Refreshes the shared day list state when a broadcast is received.
 */
class WeatherUpdateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    WeatherUpdateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent contents are ignored; any matching broadcast refreshes the shared static day
        // list state.
        AdConfig.timeFormatListeners.notifyClockTick();
    }
}
