package com.bridatro.weather.fragments;

import android.view.ViewTreeObserver;

/**
 * Same as ScrollEnableListener: refreshLayout is enabled only while weatherScroll is at scroll
 * position 0.
 */
class ScrollEnableListenerAlt implements ViewTreeObserver.OnScrollChangedListener {
    final WeatherHomeFragment owner;

    ScrollEnableListenerAlt(WeatherHomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onScrollChanged() {
        if (owner.weatherScroll.getScrollY() == 0) {
            owner.refreshLayout.setEnabled(true);
            return;
        }
        owner.refreshLayout.setEnabled(false);
    }
}
