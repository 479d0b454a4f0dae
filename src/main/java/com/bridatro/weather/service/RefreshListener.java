package com.bridatro.weather.service;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Reloads the lock screen's weather on a pull to refresh.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final LockScreen lockScreen;

    RefreshListener(LockScreen service) {
        lockScreen = service;
    }

    @Override
    public void onRefresh() {
        lockScreen.loadWeather();
    }
}
