package com.bridatro.weather.fragments;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Map;

/**
 * Same lookup as HourTempFormatter, reading its own map. A missing key gives an empty label.
 */
class HourTempFormatterAlt implements IValueFormatter {
    final HourlyWeatherFragment owner;
    final Map labels;

    HourTempFormatterAlt(HourlyWeatherFragment weatherFragment, Map map) {
        owner = weatherFragment;
        labels = map;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler handler) {
        String label;
        try {
            // intValue truncates, though the mapped values are already whole.
            label = ((Float) labels.get(Float.valueOf(value))).intValue() + "°";
        } catch (Exception e) {
            e.printStackTrace();
            label = "";
        }
        return label;
    }
}
