package com.bridatro.weather.fragments;

import java.util.Map;

import com.bridatro.weather.util.WeatherUtils;

/**
 * Looks up the plotted value, then converts with celsiusToFahrenheit only when
 * isTemperatureEnabled is on at draw time. Missing keys give "".
 */
class ConvertedTempFormatter implements com.github.mikephil.charting.e.f {
    final WeatherHomeFragment owner;
    final Map labels;

    ConvertedTempFormatter(WeatherHomeFragment homeFragment, Map map) {
        owner = homeFragment;
        labels = map;
    }

    @Override
    public String a(float value, com.github.mikephil.charting.d.j entry, int i, com.github.mikephil.charting.j.l handler) {
        String label;
        try {
            // intValue drops the fraction before the conversion, so 21.7 is converted as 21.
            label = owner.isTemperatureEnabled()
                    ? Math.round(WeatherUtils.celsiusToFahrenheit((double) ((Float) labels.get(value)).intValue())) + "°"
                    : Math.round(((Float) labels.get(value)).intValue()) + "°";
        } catch (Exception e) {
            e.printStackTrace();
            label = "";
        }
        return label;
    }
}
