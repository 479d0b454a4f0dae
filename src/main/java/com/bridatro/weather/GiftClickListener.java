/*
 * Click handler for the gift icon that branches on network state and sends MainActivity down
 * either its interstitial path or its Wi-Fi settings path.
 */
package com.bridatro.weather;

import android.view.View;

import com.bridatro.weather.util.WeatherUtils;

class GiftClickListener implements View.OnClickListener {
    final MainActivity activity;

    GiftClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles a click on the gift icon.
     *
     * <p>If the device has an active network connection, it attempts to display an
     * interstitial ad. Otherwise, it opens the Wi-Fi settings if there is no internet access.</p>
     *
     * @param v The clicked view.
     */
    @Override
    public void onClick(View v) {
        // An interstitial is attempted only with a connection. Offline clicks take the Wi-Fi
        // settings path and never show an ad.
        if (WeatherUtils.isNetworkConnected(activity.getContext()))
            activity.showInterstitial();
        else
            activity.showWifiSettingsIfOffline();
    }
}
