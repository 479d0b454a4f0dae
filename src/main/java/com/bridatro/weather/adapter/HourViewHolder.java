package com.bridatro.weather.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatro.weather.R;

/**
 * View-cache for an hourly forecast row. Holds references to
 * the time, temperature, and icon views for each hour entry.
 */
public class HourViewHolder extends RecyclerView.ViewHolder {

    final HourlyAdapter adapter;
    public TextView hourText;
    public TextView tempText;
    public ImageView iconView;
    LinearLayout hourRow;

    /**
     * Each child view is looked up once per row; hourRow must be a LinearLayout in item_hour_view
     * or the cast throws.
     */
    public HourViewHolder(HourlyAdapter adapter, View rowView) {
        super(rowView);
        this.adapter = adapter;
        hourText = rowView.findViewById(R.id.tvHourItem);
        tempText = rowView.findViewById(R.id.tvTemperature);
        iconView = rowView.findViewById(R.id.ivIconHourly);
        hourRow = rowView.findViewById(R.id.ll_hour);
    }
}
