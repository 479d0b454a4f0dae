package com.bridatro.weather.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports touches on an hourly row, with its position, to the
 * touch callback without consuming the event.
 */
class HourTouchListener implements View.OnTouchListener {

    final HourlyAdapter outerType;
    final int position;

    HourTouchListener(HourlyAdapter adapter, int pos) {
        outerType = adapter;
        position = pos;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (outerType.hourTouchCallback != null) {
            outerType.hourTouchCallback.onPositionChanged(v, position);
        }
        // Returning false leaves the event unconsumed, so the row's click listener and scrolling
        // still receive it.
        return false;
    }
}
