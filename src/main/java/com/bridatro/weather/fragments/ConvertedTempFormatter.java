/*
 * Turns a chart value into a degree label by looking it up in a map of plotted values to
 * temperatures; when the owner fragment's isTemperatureEnabled is true, the looked-up value goes
 * through WeatherUtils.celsiusToFahrenheit before rounding.
 */
package com.bridatro.weather.fragments;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Map;

import com.bridatro.weather.util.WeatherUtils;

class ConvertedTempFormatter implements IValueFormatter {
    final WeatherHomeFragment owner;
    final Map labels;

    ConvertedTempFormatter(WeatherHomeFragment homeFragment, Map map) {
        owner = homeFragment;
        labels = map;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler handler) {
        String label;
        // A value missing from the map yields null, whose cast and intValue throw, so the catch
        // returns an empty label.
        try {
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
