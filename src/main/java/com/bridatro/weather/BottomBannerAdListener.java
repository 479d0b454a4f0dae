/*
 * Ad callback for the bottom banner held statically in AdConfig. It hides the banner on failure,
 * shows it on load, and then asks the daily and hourly fragments that exist at that moment to
 * place it.
 */
package com.bridatro.weather;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.bridatro.weather.weather.AdConfig;

/**
 * Handles visibility the same way for the bottom banner, and on load also notifies the daily and
 * hourly fragments.
 */
class BottomBannerAdListener extends AdListener {
    final MainActivity activity;

    BottomBannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // GONE rather than INVISIBLE, so a failed banner takes no layout space.
        AdConfig.adViewBottom.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The banner is made visible before either fragment is asked to show it.
        AdConfig.adViewBottom.setVisibility(View.VISIBLE);
        // Each fragment is notified only if it currently exists.
        if (activity.dailyFragment != null) activity.dailyFragment.loadBanner();
        if (activity.hourlyFragment != null) activity.hourlyFragment.applyBanner();
    }
}
