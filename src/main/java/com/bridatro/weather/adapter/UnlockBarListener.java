/*
 * Bridge from the unlock bar's OnUnlockListener callback to the adapter's unlockListener. An
 * unlock becomes that listener's second action.
 */
package com.bridatro.weather.adapter;

import com.bridatro.weather.weather.OnUnlockListener;

/**
 * Forwards the unlock event to the adapter's unlock listener, if any.
 */
class UnlockBarListener implements OnUnlockListener {

    final WeatherPagerAdapter adapter;

    UnlockBarListener(WeatherPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onUnlock() {
        // With no unlock listener the unlock event is a no-op rather than an error.
        if (adapter.unlockListener != null) {
            adapter.unlockListener.onSecondAction();
        }
    }
}
