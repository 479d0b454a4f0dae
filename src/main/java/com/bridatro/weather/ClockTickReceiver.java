/*
 * BroadcastReceiver that passes each broadcast it receives to the shared time format listeners in
 * AdConfig. How often that happens depends on the filter it is registered with.
 */
package com.bridatro.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridatro.weather.weather.AdConfig;

/**
 * Tells the time format listeners of each clock tick broadcast.
 */
class ClockTickReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ClockTickReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent contents are ignored; any matching broadcast reaches every clock listener.
        AdConfig.timeFormatListeners.notifyClockTick();
    }
}
