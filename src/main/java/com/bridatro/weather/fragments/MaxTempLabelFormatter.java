package com.bridatro.weather.fragments;

import java.util.Map;

/**
 * Maps a shifted max-line value to the real degree. A missing key unboxes null; the exception is
 * caught and the label stays empty.
 */
class MaxTempLabelFormatter implements com.github.mikephil.charting.e.f {
    final Map map;
    MaxTempLabelFormatter(DayForecastFragment dayForecastFragment, Map map) {
        this.map = map;
    }
    @Override
    public String a(float value, com.github.mikephil.charting.d.j entry, int index, com.github.mikephil.charting.j.l viewPortHandler) {
        String displayValue="";
        try{
            displayValue = (int) ((float) map.get(value)) + "°";
        }catch (Exception e){
            e.printStackTrace();
        }
        return displayValue;
    }
}
