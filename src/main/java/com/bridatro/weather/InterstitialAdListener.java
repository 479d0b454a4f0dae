/*
 * Ad listener that shows the gift image while an interstitial is loaded and hides it when the ad
 * closes or fails. It reloads the ad through the activity, sharing retryCount with it.
 */
package com.bridatro.weather;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.giftImage.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }

    @Override
    public void onAdClosed() {
        activity.giftImage.setVisibility(View.GONE);
        // Reset so the next round of failures gets the full retry budget.
        activity.retryCount = 0;
        activity.loadInterstitialAd();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.giftImage.setVisibility(View.GONE);
        // Retry loading up to three times
        if (activity.retryCount < 3) {
            activity.loadInterstitialAd();
            activity.retryCount++;
        } else {
            activity.retryCount = 0;
        }
    }
}
