package com.bridatro.weather.adapter;

import android.view.View;

/**
 * Fires the hour-click callback when a row is tapped.
 */
class HourClickListener implements View.OnClickListener {

    final HourlyAdapter adapter;

    HourClickListener(HourlyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped when no callback was given; the row position is not passed on.
        if (adapter.hourClickCallback != null) {
            adapter.hourClickCallback.onVisibilityChanged(v, false);
        }
    }
}
