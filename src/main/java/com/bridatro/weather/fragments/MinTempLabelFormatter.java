/*
 * Labels minimum points by looking up the shifted value in the minimum map, truncating to int and
 * adding a degree sign; a failed lookup leaves an empty label.
 */
package com.bridatro.weather.fragments;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Map;

class MinTempLabelFormatter implements IValueFormatter{
    final Map map;
    MinTempLabelFormatter(DayForecastFragment dayForecastFragment, Map map) {
        this.map = map;
    }
    @Override
    public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
        String displayValue="";
        try{displayValue = (int) ((float) map.get(value))+"°";}catch (Exception e){e.printStackTrace();}
        return displayValue;
    }
}
