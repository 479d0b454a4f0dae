package com.bridatro.weather.fragments;

import java.util.Map;

/**
 * Turns a shifted min-line value back into its real degree by exact float key lookup. An unmatched
 * value yields an empty label.
 */
class MinTempLabelFormatter implements com.github.mikephil.charting.e.f{
    final Map map;
    MinTempLabelFormatter(DayForecastFragment dayForecastFragment, Map map) {
        this.map = map;
    }
    @Override
    public String a(float value, com.github.mikephil.charting.d.j entry, int index, com.github.mikephil.charting.j.l viewPortHandler) {
        String displayValue="";
        try{displayValue = (int) ((float) map.get(value))+"°";}catch (Exception e){e.printStackTrace();}
        return displayValue;
    }
}
