package com.bridatro.weather.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports any touch to the dual action listener, without
 * consuming the event.
 */
class ResetTouchListener implements View.OnTouchListener {

    final WeatherPagerAdapter outerType;

    ResetTouchListener(WeatherPagerAdapter adapter) {
        outerType = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Unlike RefreshListener there is no null check, so dualActionListener must exist.
        outerType.dualActionListener.onFirstAction();
        return false;
    }
}
