package com.bridatro.weather.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridatro.weather.R;

/**
 * View-cache for a daily forecast row. Caches the child views
 * so they don't have to be looked up on every bind cycle.
 */
public class DayViewHolder extends RecyclerView.ViewHolder {

    final DailyAdapter adapter;
    public TextView dayText;
    public TextView minTempText;
    public TextView maxTempText;
    public ImageView iconView;
    public RelativeLayout dayContainer;
    public View dayRow;

    /**
     * Each child view is looked up once per row. A layout without one of these ids leaves that
     * field null, and a view of another type makes its cast throw.
     */
    public DayViewHolder(DailyAdapter adapter, View rowView) {
        super(rowView);
        this.adapter = adapter;
        dayText = rowView.findViewById(R.id.tvDayItem);
        minTempText = rowView.findViewById(R.id.tvMinTemperature);
        maxTempText = rowView.findViewById(R.id.tvMaxTemperature);
        iconView = rowView.findViewById(R.id.ivIconDay);
        dayContainer = rowView.findViewById(R.id.tvDayItemCon);
        dayRow = rowView.findViewById(R.id.rl_day);
    }
}
