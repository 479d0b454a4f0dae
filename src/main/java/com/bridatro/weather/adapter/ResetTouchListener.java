package com.bridatro.weather.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Resets the lock controller's timer on any touch, without
 * consuming the event.
 */
class ResetTouchListener implements View.OnTouchListener {

    final WeatherPagerAdapter outerType;

    ResetTouchListener(WeatherPagerAdapter adapter) {
        outerType = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Unlike RefreshListener there is no null check, so lockController must exist.
        outerType.lockController.resetTimer();
        return false;
    }
}
