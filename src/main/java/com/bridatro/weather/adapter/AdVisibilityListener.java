package com.bridatro.weather.adapter;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.bridatro.weather.weather.AdConfig;

/**
 * Tracks the visibility of the bottom banner ad. Hides the
 * banner container when the ad fails and shows it when the
 * ad loads successfully.
 */
class AdVisibilityListener extends AdListener {

    final WeatherPagerAdapter adapter;

    AdVisibilityListener(WeatherPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Acts on the shared static banner view in AdConfig, which must already be set when either
        // callback fires.
        AdConfig.adViewBottom.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdConfig.adViewBottom.setVisibility(View.VISIBLE);
    }
}
