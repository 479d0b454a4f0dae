/*
 * Binds each DataHour entry into a row showing an icon, a rounded temperature and a formatted
 * time, using unit and clock settings fixed at construction. Every bind attaches fresh click and
 * touch listeners to the row. Those listeners read the two package-visible callback fields on this
 * adapter, so replacing those fields changes what later taps reach.
 */
package com.bridatro.weather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridatro.weather.R;
import com.bridatro.weather.models.weather.DataHour;
import com.bridatro.weather.util.DateFormatter;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.PositionListener;
import com.bridatro.weather.weather.VisibilityListener;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the hourly forecast.
 * Displays time, weather icon, and temperature for each hour.
 */
public class HourlyAdapter extends RecyclerView.Adapter {

    protected Context context;
    /**
     * Passed with each millisecond timestamp to DateFormatter.formatTime; it defaults to 0, but
     * the constructor always overwrites it.
     */
    private int timeOffset = 0;
    private ArrayList<DataHour> hours;
    private boolean use12HourFormat;
    private boolean useFahrenheit;
    VisibilityListener hourClickCallback;
    PositionListener hourTouchCallback;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHourHolder((HourViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHourHolder(parent, viewType);
    }

    public HourlyAdapter(Context context, ArrayList<DataHour> hours, int timeOffset,
                         boolean useFahrenheit, boolean use12HourFormat,
                         VisibilityListener clickCallback, PositionListener touchCallback) {
        this.context = context;
        this.timeOffset = timeOffset;
        this.hours = hours;
        this.use12HourFormat = use12HourFormat;
        this.useFahrenheit = useFahrenheit;
        this.hourClickCallback = clickCallback;
        this.hourTouchCallback = touchCallback;
    }

    public HourViewHolder createHourHolder(ViewGroup parent, int viewType) {
        View hourView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hour_view, parent, false);
        return new HourViewHolder(this, hourView);
    }

    public void bindHourHolder(HourViewHolder holder, int position) {
        DataHour hourData = hours.get(position);
        holder.iconView.setImageResource(WeatherUtils.getWeatherIconMin(hourData.getIcon()));

        // Temperatures arrive in Fahrenheit: they are shown as stored when useFahrenheit is set
        // and converted first otherwise. Either way Math.round gives a whole number, e.g. 71.5
        // becomes 72.
        if (useFahrenheit) {
            holder.tempText.setText(String.valueOf(Math.round(hourData.getTemperature())));
        } else {
            holder.tempText.setText(String.valueOf(
                    Math.round(WeatherUtils.fahrenheitToCelsius(hourData.getTemperature()))));
        }

        // The time value is multiplied by the long 1000L, so the product is computed in long
        // arithmetic as milliseconds, e.g. 3600 becomes 3,600,000.
        if (!use12HourFormat) {
            holder.hourText.setText(DateFormatter.formatTime(
                    hourData.getTime() * 1000L, timeOffset, "HH:mm"));
        } else {
            holder.hourText.setText(DateFormatter.formatTime(
                    hourData.getTime() * 1000L, timeOffset, "hh:mm a"));
        }

        holder.hourRow.setOnClickListener(new HourClickListener(this));
        // The touch listener captures this bind's position and returns false, so the event still
        // reaches the click listener; the click listener carries no position.
        holder.hourRow.setOnTouchListener(new HourTouchListener(this, position));
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }
}
