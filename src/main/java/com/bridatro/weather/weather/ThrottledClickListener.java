/*
 * Click filter for subclasses, which implement onThrottledClick; one instance shared by several
 * views throttles them all together.
 */
package com.bridatro.weather.weather;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when the last one is at least 500 ms old, so a double tap acts once.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Dropped clicks do not move lastClickTime, e.g. with taps at 1000, 1300 and 1600 ms, the
        // first and third pass.
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        onThrottledClick(v);
    }

    public abstract void onThrottledClick(View v);
}
