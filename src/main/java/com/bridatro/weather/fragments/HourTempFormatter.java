package com.bridatro.weather.fragments;

import java.util.Map;

/**
 * Maps a plotted value back to its real temperature. A value missing from the map throws, which is
 * caught and gives an empty label.
 */
class HourTempFormatter implements com.github.mikephil.charting.e.f {
    final HourlyWeatherFragment owner;
    final Map labels;

    HourTempFormatter(HourlyWeatherFragment weatherFragment, Map map) {
        owner = weatherFragment;
        labels = map;
    }

    @Override
    public String a(float value, com.github.mikephil.charting.d.j entry, int i, com.github.mikephil.charting.j.l handler) {
        String label;
        try {
            // With 5.0 mapped to 23.0, the label is "23°".
            label = ((Float) labels.get(Float.valueOf(value))).intValue() + "°";
        } catch (Exception e) {
            e.printStackTrace();
            label = "";
        }
        return label;
    }
}
