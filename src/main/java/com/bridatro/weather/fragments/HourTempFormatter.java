/*
 * Labels chart points of HourlyWeatherFragment with the real temperature stored for each plotted
 * value, printed as a whole number with a degree sign.
 */
package com.bridatro.weather.fragments;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Map;

class HourTempFormatter implements IValueFormatter {
    final HourlyWeatherFragment owner;
    final Map labels;

    HourTempFormatter(HourlyWeatherFragment weatherFragment, Map map) {
        owner = weatherFragment;
        labels = map;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler handler) {
        String label;
        try {
            // With 5.0 mapped to 23.0, the label is "23°".
            // intValue truncates, though the mapped values are already whole.
            label = ((Float) labels.get(Float.valueOf(value))).intValue() + "°";
        } catch (Exception e) {
            e.printStackTrace();
            label = "";
        }
        return label;
    }
}
