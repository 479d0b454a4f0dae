/*
 * Runnable posted for MainActivity that, only while a network connection exists, starts the
 * external library and then the ads; when offline a run does nothing.
 */
package com.bridatro.weather;

import com.bridatro.weather.util.WeatherUtils;

class AdsInitRunnable implements Runnable {
    final MainActivity activity;

    AdsInitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while offline. The SDK is started before the network-available callback
        // runs.
        if (WeatherUtils.isNetworkConnected(activity)) {
            // The library is started before the ads on each connected run.
            activity.initExternalLibrary();
            activity.initAds();
        }
    }
}
