package com.bridatro.weather.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears the disallow flag on refreshLayout. Returning false leaves the event to the view itself.
 */
class TouchReleaseListenerAlt implements View.OnTouchListener {
    final WeatherHomeFragment owner;

    TouchReleaseListenerAlt(WeatherHomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.refreshLayout.requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
