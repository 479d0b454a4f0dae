package com.bridatro.weather.adapter;

import com.bridatro.weather.weather.OnUnlockListener;

/**
 * Forwards the unlock event to the adapter's dual action listener, if any.
 */
class RefreshListener implements OnUnlockListener {

    final WeatherPagerAdapter outerType;

    RefreshListener(WeatherPagerAdapter adapter) {
        outerType = adapter;
    }

    @Override
    public void onUnlock() {
        // With no dual action listener the unlock event is a no-op rather than an error.
        if (outerType.dualActionListener != null) {
            outerType.dualActionListener.onSecondAction();
        }
    }
}
