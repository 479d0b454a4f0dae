/*
 * Returning true from onTouch marks each touch as handled, so the view's own onTouchEvent is never
 * called for it.
 */
package com.bridatro.weather.service;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes touches on the page indicator, so it shows the page but never changes it.
 */
class TouchListener implements View.OnTouchListener {
    final LockScreen lockScreen;

    TouchListener(LockScreen service) {
        lockScreen = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
