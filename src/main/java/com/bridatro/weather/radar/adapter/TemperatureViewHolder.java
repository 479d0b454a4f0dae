/*
 * Holds the minimum and maximum temperature labels and the coloured row layout of one temperature
 * chart row. They are found once at inflation, so binding only sets text and colour.
 */
package com.bridatro.weather.radar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatro.weather.R;

public class TemperatureViewHolder extends RecyclerView.ViewHolder{

    final TemperatureAdapter adapter;
    TextView minTemperatureView, maxTemperatureView;
    LinearLayout chartLayout;

    public TemperatureViewHolder(TemperatureAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        minTemperatureView = v.findViewById(R.id.tv_temperature_chart_left);
        maxTemperatureView = v.findViewById(R.id.tv_temperature_chart_right);
        chartLayout = v.findViewById(R.id.ll_temperature_chart);
    }
}
