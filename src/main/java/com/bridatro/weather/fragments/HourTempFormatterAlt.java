package com.bridatro.weather.fragments;

import java.util.Map;

/**
 * Same lookup as HourTempFormatter, reading its own map. A missing key gives an empty label.
 */
class HourTempFormatterAlt implements com.github.mikephil.charting.e.f {
    final HourlyWeatherFragment owner;
    final Map labels;

    HourTempFormatterAlt(HourlyWeatherFragment weatherFragment, Map map) {
        owner = weatherFragment;
        labels = map;
    }

    @Override
    public String a(float value, com.github.mikephil.charting.d.j entry, int i, com.github.mikephil.charting.j.l handler) {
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
