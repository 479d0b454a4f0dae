package com.bridatro.weather.fragments;

import java.util.Map;

import com.bridatro.weather.util.WeatherUtils;

/**
 * Like ConvertedTempFormatter, but casts to float before calling celsiusToFahrenheit. Missing keys
 * give an empty label.
 */
class ConvertedTempFormatterAlt implements com.github.mikephil.charting.e.f {
    final WeatherHomeFragment owner;
    final Map labels;

    ConvertedTempFormatterAlt(WeatherHomeFragment homeFragment, Map map) {
        owner = homeFragment;
        labels = map;
    }

    @Override
    public String a(float value, com.github.mikephil.charting.d.j entry, int i, com.github.mikephil.charting.j.l handler) {
        String label;
        try {
            // isTemperatureEnabled is read on every label draw, so a settings change shows up on
            // the next redraw.
            label = owner.isTemperatureEnabled()
                    ? Math.round(WeatherUtils.celsiusToFahrenheit((float) ((Float) labels.get(value)).intValue())) + "°"
                    : Math.round(((Float) labels.get(value)).intValue()) + "°";
        } catch (Exception e) {
            e.printStackTrace();
            label = "";
        }
        return label;
    }
}
