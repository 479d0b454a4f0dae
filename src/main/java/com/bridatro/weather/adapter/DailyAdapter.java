/*
 * Fills a RecyclerView with one row per DataDay: onCreateViewHolder inflates the configured layout
 * into a DayViewHolder, and onBindViewHolder writes the day name, a weather icon and the rounded
 * minimum and maximum temperatures into it. When useFahrenheit is true, temperatures are shown as
 * stored; otherwise they pass through WeatherUtils.fahrenheitToCelsius first. Every setting comes
 * through the constructor and this class never reassigns it. The day list is held by reference, so
 * the caller must notify the adapter after changing that list.
 */
package com.bridatro.weather.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridatro.weather.R;
import com.bridatro.weather.models.weather.DataDay;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.OnItemClickListener;
import com.bridatro.weather.weather.VisibilityListener;

import java.util.ArrayList;

public class DailyAdapter extends RecyclerView.Adapter {

    protected Context context;
    private ArrayList<DataDay> days;
    private String timezone;
    private boolean useFahrenheit;
    VisibilityListener dayClickCallback;
    OnItemClickListener itemClickListener;
    /**
     * Default item layout. The six-argument constructor keeps it, and the seven-argument one
     * replaces it with the caller's layout.
     */
    private int layoutRes = R.layout.item_day_horizontal;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns DayViewHolder instances, built by
        // createDayHolder.
        bindDayHolder((DayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDayHolder(parent, viewType);
    }

    public DailyAdapter(Context context, ArrayList<DataDay> days, String timezone, boolean useFahrenheit,
                        VisibilityListener dayClickCallback, OnItemClickListener itemClickListener) {
        this.context = context;
        this.days = days;
        this.timezone = timezone;
        this.useFahrenheit = useFahrenheit;
        this.dayClickCallback = dayClickCallback;
        this.itemClickListener = itemClickListener;
        layoutRes = R.layout.item_day_horizontal;
    }

    public DailyAdapter(Context context, ArrayList<DataDay> days,
                        String timezone, boolean useFahrenheit,
                        VisibilityListener dayClickCallback, OnItemClickListener itemClickListener, int layoutRes) {
        this.context = context;
        this.days = days;
        this.timezone = timezone;
        this.useFahrenheit = useFahrenheit;
        this.dayClickCallback = dayClickCallback;
        this.itemClickListener = itemClickListener;
        this.layoutRes = layoutRes;
    }

    public DayViewHolder createDayHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's root keep its layout_ attributes,
        // while RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new DayViewHolder(this,v);
    }

    public void bindDayHolder(DayViewHolder dayHolder, int position) {
        DataDay day = days.get(position);
        String dayText = WeatherUtils.getDayName(day.getTime(), timezone, context);
        // A non-null itemClickListener underlines the day name. API 24 and later use the flags
        // overload of Html.fromHtml, and older releases only offer the one-argument form.
        if (itemClickListener != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dayHolder.dayText.setText(Html.fromHtml("<u>" + dayText + "</u>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                dayHolder.dayText.setText(Html.fromHtml("<u>" + dayText + "</u>"));
            }
        } else {
            dayHolder.dayText.setText(dayText);
        }
        dayHolder.iconView.setImageResource(WeatherUtils.getWeatherIconMin(day.getIcon()));
        long maxTemp = Math.round(day.getTemperatureMax());
        long minTemp = Math.round(day.getTemperatureMin());
        long maxTempCelsius = Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMax()));
        long minTempCelsius = Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMin()));

        // Rounded values from 0 to 9 get a leading zero so they keep two digits. A minimum of 7.4
        // rounds to 7 and shows as 07, while -3.2 shows as -3 and 12.6 as 13. The Celsius branch
        // applies the same 0-to-9 rule to the converted values.
        if (useFahrenheit) {
            if (minTemp < 10 & minTemp >= 0) {
                dayHolder.minTempText.setText("0" + Math.round(day.getTemperatureMin()));
            } else {
                dayHolder.minTempText.setText("" + Math.round(day.getTemperatureMin()));
            }
            if (maxTemp < 10 & maxTemp >= 0) {
                dayHolder.maxTempText.setText("0" + Math.round(day.getTemperatureMax()));
            } else {
                dayHolder.maxTempText.setText("" + Math.round(day.getTemperatureMax()));
            }
        } else {
            if (maxTempCelsius < 10 & maxTempCelsius >= 0) {
                dayHolder.maxTempText.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMax())));

            } else {
                dayHolder.maxTempText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMax())));

            }
            if (minTempCelsius < 10 & minTempCelsius >= 0) {
                dayHolder.minTempText.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMin())));

            } else {
                dayHolder.minTempText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMin())));
            }
        }

        // New listeners are built on every bind, so a recycled holder always carries the position
        // of the day it currently shows.
        dayHolder.dayRow.setOnClickListener(new DayRowClickListener(this));
        dayHolder.dayContainer.setOnClickListener(new DayItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
}
