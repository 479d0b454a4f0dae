package com.bridatro.weather.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports touches on an hourly row, with its position, to the
 * touch callback without consuming the event.
 */
class HourTouchListener implements View.OnTouchListener {

    final HourlyAdapter adapter;
    final int position;

    HourTouchListener(HourlyAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (adapter.hourTouchCallback != null) {
            adapter.hourTouchCallback.onPositionChanged(v, position);
        }
        // Returning false leaves the event unconsumed, so the row's click listener and scrolling
        // still receive it.
        return false;
    }
}
