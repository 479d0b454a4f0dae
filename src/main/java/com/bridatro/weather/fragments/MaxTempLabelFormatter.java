/*
 * Turns a plotted, shifted chart value back into its rounded degree text through the map built in
 * buildDataSets, such as -3.0 to "-3°".
 */
package com.bridatro.weather.fragments;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Map;

class MaxTempLabelFormatter implements IValueFormatter {
    final Map map;
    MaxTempLabelFormatter(DayForecastFragment dayForecastFragment, Map map) {
        this.map = map;
    }
    @Override
    public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
        String displayValue="";
        try{
            // A missing key makes the unboxing throw; it is caught and the point gets an empty
            // label.
            displayValue = (int) ((float) map.get(value)) + "°";
        }catch (Exception e){
            e.printStackTrace();
        }
        return displayValue;
    }
}
