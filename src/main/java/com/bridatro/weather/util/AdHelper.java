/*
 * Builds banner ads and moves an ad view into a container. createBannerAd starts loading at once
 * with AdConfig's shared request but keeps the view hidden. attachAd later takes the view from any
 * previous parent and makes it the container's only child.
 */
package com.bridatro.weather.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bridatro.weather.R;
import com.bridatro.weather.weather.AdConfig;

public class AdHelper {

    public static void attachAd(ViewGroup adContainer, AdView adView) {
        if (adView != null) {
            try {
                // A view may have only one parent, so the old parent is emptied first, along with
                // any other children it holds.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            } catch (Exception e) {
            }
        }
    }

    public static AdView createBannerAd(Context mContext, AdListener adListener) {
        AdView mAdView = new AdView(mContext);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(mContext.getResources().getString(R.string.admob_banner_id));

        mAdView.setAdListener(adListener);
        mAdView.loadAd(AdConfig.adRequest);

        mAdView.setVisibility(View.GONE);
        return mAdView;

    }
}
