/*
 * Chart value formatter that finds the reading stored in a map for a plotted value and turns it
 * into a degree label. The reading is converted to Fahrenheit when the owner fragment has that
 * setting on.
 */
package com.bridatro.weather.fragments;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Map;

import com.bridatro.weather.util.WeatherUtils;

/**
 * Like ConvertedTempFormatter, but casts to float before calling celsiusToFahrenheit. Missing keys
 * give an empty label.
 */
class ConvertedLowTempFormatter implements IValueFormatter {
    final WeatherHomeFragment owner;
    /**
     * Raw map keyed by the plotted float. Values must be Float, or the cast throws and the label
     * is empty.
     */
    final Map labels;

    ConvertedLowTempFormatter(WeatherHomeFragment homeFragment, Map map) {
        owner = homeFragment;
        labels = map;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler handler) {
        String label;
        try {
            // isTemperatureEnabled is read on every label draw, so a settings change shows up on
            // the next redraw.
            label = owner.isTemperatureEnabled()
                    ? Math.round(WeatherUtils.celsiusToFahrenheit((float) ((Float) labels.get(value)).intValue())) + "°"
                    : Math.round(((Float) labels.get(value)).intValue()) + "°";
        } catch (Exception e) {
            // Catching Exception covers both null unboxing and ClassCastException, so a bad map
            // entry gives an empty label instead of breaking the chart draw.
            e.printStackTrace();
            label = "";
        }
        return label;
    }
}
