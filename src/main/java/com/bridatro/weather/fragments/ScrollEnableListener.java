/*
 * Keeps the owner's refreshLayout enabled only while weatherScroll sits at the top.
 */
package com.bridatro.weather.fragments;

import android.view.ViewTreeObserver;

class ScrollEnableListener implements ViewTreeObserver.OnScrollChangedListener {
    final WeatherHomeFragment owner;

    ScrollEnableListener(WeatherHomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onScrollChanged() {
        // Checked on every scroll change: scrollY 0 enables it, any other offset disables it.
        if (owner.weatherScroll.getScrollY() == 0) {
            owner.refreshLayout.setEnabled(true);
            return;
        }
        owner.refreshLayout.setEnabled(false);
    }
}
