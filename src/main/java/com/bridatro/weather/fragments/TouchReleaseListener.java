/*
 * Undoes TouchLockListener: on each touch it lets refreshLayout and its parents intercept touch
 * events again, returning false so the touch is not consumed.
 */
package com.bridatro.weather.fragments;

import android.view.MotionEvent;
import android.view.View;

class TouchReleaseListener implements View.OnTouchListener {
    final WeatherHomeFragment owner;

    TouchReleaseListener(WeatherHomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.refreshLayout.requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
