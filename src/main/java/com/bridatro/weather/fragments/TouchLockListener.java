/*
 * On each touch, stops refreshLayout and its parents from intercepting the gesture, and returns
 * false so the touched view still handles the event.
 */
package com.bridatro.weather.fragments;

import android.view.MotionEvent;
import android.view.View;

class TouchLockListener implements View.OnTouchListener {
    final WeatherHomeFragment owner;

    TouchLockListener(WeatherHomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.refreshLayout.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
