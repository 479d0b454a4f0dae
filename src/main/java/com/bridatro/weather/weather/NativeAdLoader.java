/*
 * Builds a standard banner on each loadAds call from the stored context and unit id; the request
 * object is the one shared in AdConfig.
 */
package com.bridatro.weather.weather;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bridatro.weather.util.WeatherUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts an ad of the given unit into a container; the container shows once the ad has loaded and
 * hides if it fails.
 */
public class NativeAdLoader {
    private final Context context;
    private final String unitId;

    public NativeAdLoader(Context context, Activity activity, String unitId) {
        this(context, unitId);
    }

    public NativeAdLoader(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void loadAds(boolean showMedia, boolean showAction, FrameLayout container) {
        // A new view on each call, so calling again for the same container builds another banner.
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        // Size and unit id must both be set before loadAd, or the ads library rejects the load.
        adView.setAdUnitId(unitId);
        WeatherUtils.attachAdView(container, adView);
        adView.loadAd(AdConfig.adRequest);
    }

    public void setParentLayout(LinearLayout parentLayout) {
        // The ad sizes itself inside its container, so the parent needs nothing.
    }
}
