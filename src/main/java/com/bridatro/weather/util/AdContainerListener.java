/*
 * Shows the ad container when its ad loads and hides it when loading fails, and records that
 * outcome in the shared static flag AdConfig.adLoaded.
 */
package com.bridatro.weather.util;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.bridatro.weather.weather.AdConfig;

final class AdContainerListener extends AdListener {
    final ViewGroup container;

    AdContainerListener(ViewGroup adContainer) {
        this.container = adContainer;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // The flag is reset on failure too, so it always reflects the most recent load attempt
        // rather than any earlier success.
        AdConfig.adLoaded = false;
        container.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdConfig.adLoaded = true;
        container.setVisibility(View.VISIBLE);
    }
}
