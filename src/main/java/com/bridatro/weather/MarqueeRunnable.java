/*
 * Runnable that makes the activity's title view scroll its text as a single-line marquee.
 */
package com.bridatro.weather;

import android.text.TextUtils;

class MarqueeRunnable implements Runnable {
    final MainActivity activity;

    MarqueeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat without end.
        activity.titleView.setMarqueeRepeatLimit(-1);
        activity.titleView.setSingleLine(true);
        // A TextView marquee only animates while focused or selected, so the view must be
        // focusable.
        activity.titleView.setFocusable(true);
    }
}
