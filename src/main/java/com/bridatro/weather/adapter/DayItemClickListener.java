/*
 * Forwards a tap on a daily row, with the position fixed at construction, to the adapter's
 * item-click callback when one is set.
 */
package com.bridatro.weather.adapter;

import android.view.View;

/**
 * Click listener for a daily item row.
 */
class DayItemClickListener implements View.OnClickListener {

    final DailyAdapter adapter;
    final int position;

    DayItemClickListener(DailyAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position, false);
        }
    }
}
