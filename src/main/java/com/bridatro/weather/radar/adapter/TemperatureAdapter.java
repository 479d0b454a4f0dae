/*
 * Lists radar temperature bands as rows, each showing a minimum and a maximum value on a
 * background colour chosen by row position. Values are shown as stored when the settings unit is
 * C. For any other unit they are converted, rounded and padded to two digits. The settings object
 * is read at bind time, so it must be set before the list is shown.
 */
package com.bridatro.weather.radar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridatro.weather.R;
import com.bridatro.weather.models.AppSettings;
import com.bridatro.weather.models.radar.RadarModel;
import com.bridatro.weather.util.WeatherUtils;

import java.util.List;

public class TemperatureAdapter extends RecyclerView.Adapter<TemperatureViewHolder> {
    private List<RadarModel> items;
    private Context context;
    private AppSettings settings;

    public TemperatureAdapter(Context context, List<RadarModel> items, AppSettings settings) {
        this.context = context;
        this.items = items;
        this.settings = settings;
    }

    @Override
    public TemperatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public TemperatureViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chart, parent, false);
        return new TemperatureViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(TemperatureViewHolder holder, int position) {
        bindTemperature(holder, position);
    }

    public void bindTemperature(TemperatureViewHolder holder, int position) {
        // Any unit other than C, in any case, takes the conversion path.
        if (settings.temperature.equalsIgnoreCase("C")) {
            holder.minTemperatureView.setText(items.get(position).minTemperature + "");
            holder.maxTemperatureView.setText(items.get(position).maxTemperature + "");
        } else {
            // Math.round yields a whole number, so the converted text never shows a fraction. The
            // Celsius path prints the stored value as it is.
            long minTemperature = Math.round(WeatherUtils.celsiusToFahrenheit(items.get(position).minTemperature));
            long maxTemperature = Math.round(WeatherUtils.celsiusToFahrenheit(items.get(position).maxTemperature));
            holder.minTemperatureView.setText(WeatherUtils.padTwoDigits(minTemperature));
            holder.maxTemperatureView.setText(WeatherUtils.padTwoDigits(maxTemperature));
        }

        // Rows fall into colour bands by position: 0-2, 3-5, 6-8, 9-11, 12-14 and 15-17 each span
        // three rows, 18-19 spans two, 20-22 and 23-25 span three, and 26-30 spans five. For
        // example, position 19 gets color15 and position 20 gets color16. Positions above 30 match
        // no branch and keep whatever background the row already had.
        if (position >= 0 && position < 3) {
            holder.chartLayout.setBackgroundColor(context.getResources().getColor(R.color.temp_color3));
        } else if (position < 6) {
            holder.chartLayout.setBackgroundColor(context.getResources().getColor(R.color.temp_color5));
        } else if (position < 9) {
            holder.chartLayout.setBackgroundColor(context.getResources().getColor(R.color.temp_color7));
        } else if (position < 12) {
            holder.chartLayout.setBackgroundColor(context.getResources().getColor(R.color.temp_color9));
        } else if (position < 15) {
            holder.chartLayout.setBackgroundColor(context.getResources().getColor(R.color.color11));
        } else if (position < 18) {
            holder.chartLayout.setBackgroundColor(context.getResources().getColor(R.color.color13));
        } else if (position < 20) {
            holder.chartLayout.setBackgroundColor(context.getResources().getColor(R.color.color15));
        } else if (position < 23) {
            holder.chartLayout.setBackgroundColor(context.getResources().getColor(R.color.color16));
        } else if (position < 26) {
            holder.chartLayout.setBackgroundColor(context.getResources().getColor(R.color.color17));
        } else if (position <= 30) {
            holder.chartLayout.setBackgroundColor(context.getResources().getColor(R.color.color18));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
