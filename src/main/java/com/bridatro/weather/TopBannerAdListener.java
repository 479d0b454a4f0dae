/*
 * Ad callback for the top banner held in AdConfig that switches its visibility on load success or
 * failure. Unlike the bottom banner listener, it notifies no fragments.
 */
package com.bridatro.weather;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.bridatro.weather.weather.AdConfig;

/**
 * Shows the top banner only after an ad loads. GONE on failure removes it from layout, leaving no
 * blank space.
 */
class TopBannerAdListener extends AdListener {
    final MainActivity activity;

    TopBannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // adViewTop is a static field, so this acts on whatever view AdConfig holds when the
        // callback fires.
        AdConfig.adViewTop.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdConfig.adViewTop.setVisibility(View.VISIBLE);
    }
}
