package com.bridatro.weather.adapter;

import android.view.View;

/**
 * Click listener for a daily item row.
 */
class DayItemClickListener implements View.OnClickListener {

    final DailyAdapter outerType;
    final int position;

    /**
     * Taps are ignored while the adapter has no item-click listener; position is the one captured
     * here.
     */
    DayItemClickListener(DailyAdapter ctx, int pos) {
        outerType = ctx;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (outerType.itemClickListener != null) {
            outerType.itemClickListener.onItemClick(v, position, false);
        }
    }
}
