/*
 * Click listener for a row of DailyAdapter that forwards the clicked view, with the flag false, to
 * the adapter's dayClickCallback when one is set.
 */
package com.bridatro.weather.adapter;

import android.view.View;

class DayRowClickListener implements View.OnClickListener {

    /**
     * the DailyAdapter instance that holds all the data this listener needs
     */
    final DailyAdapter adapter;

    /**
     * @param adapter the {@link DailyAdapter} containing all of the data that this listener needs
     */
    DayRowClickListener(DailyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        // WeatherPagerAdapter passes a null dayClickCallback, so clicks on those rows do
        // nothing.
        if (adapter.dayClickCallback != null)
            adapter.dayClickCallback.onVisibilityChanged(view, false);
    }
}
