/*
 * Supplies list rows for either the hourly or the daily detail screen, chosen by comparing
 * viewMode with the day and hour tags in AdConfig. Count and items come from the list matching
 * that mode. Positions that WeatherUtils.isAdPosition picks are drawn as native ad rows instead of
 * weather rows, so an ad takes the place of the item at its position. Each row caches its child
 * views in a WeatherDetailsHolder stored in the view tag. Weather values are read as Fahrenheit,
 * inches and miles per hour, then converted or suffixed according to the three unit flags.
 */
package com.bridatro.weather.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridatro.weather.R;
import com.bridatro.weather.models.weather.DataDay;
import com.bridatro.weather.models.weather.DataHour;
import com.bridatro.weather.util.DateFormatter;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.AdConfig;
import com.bridatro.weather.weather.NativeAdLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Adapter for the details list of hourly/daily weather.
 * Supports view-type switching (content vs. native ad) via
 * {@link #getViewTypeCount()} and {@link #getItemViewType(int)},
 * and reuses convertView with a holder stored in its tag.
 */
public class WeatherDetailsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held as Object, but getView casts entries to DataHour in hour mode, so this list must hold
     * only DataHour there or a ClassCastException follows.
     */
    private ArrayList<Object> hourlyItems;
    /**
     * Same rule as hourlyItems, with DataDay entries in day mode.
     */
    private ArrayList<Object> dailyItems;
    /**
     * Must not be null, since equals is called on it; any value other than the day tag makes
     * getCount and getItem use hourlyItems.
     */
    private String viewMode;
    /**
     * Used only to build the day name in daily rows.
     */
    private String timezone = "";
    private int timeOffset = 0;
    private boolean useFahrenheit;
    /**
     * When true, precipitation is converted to millimetres and wind speed to km/h; otherwise the
     * raw values get inch and mi/h suffixes.
     */
    private boolean useMetric;
    private boolean use12HourFormat;

    public WeatherDetailsAdapter(Context context, ArrayList<Object> hourlyItems,
                                 ArrayList<Object> dailyItems, String timezone,
                                 int timeOffset, String viewMode, boolean useFahrenheit,
                                 boolean useMetric, boolean use12HourFormat) {
        this.context = context;
        this.hourlyItems = hourlyItems;
        this.dailyItems = dailyItems;
        this.timeOffset = timeOffset;
        this.timezone = timezone;
        this.viewMode = viewMode;
        this.useFahrenheit = useFahrenheit;
        this.useMetric = useMetric;
        this.use12HourFormat = use12HourFormat;
    }

    @Override
    public int getCount() {
        // E.g. day mode with 7 daily items returns 7, however many hourly items exist; ad slots
        // are counted inside this number, not added to it.
        return viewMode.equals(AdConfig.dayFragmentTag) ? dailyItems.size() : hourlyItems.size();
    }

    @Override
    public Object getItem(int position) {
        return viewMode.equals(AdConfig.dayFragmentTag) ? dailyItems.get(position) : hourlyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the data changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // View-type 0 = weather row, view-type 1 = native ad slot.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // isAdPosition receives both the position and the total count; the 1-or-0 result stays
        // within the range that getViewTypeCount declares.
        return WeatherUtils.isAdPosition(position, getCount()) ? 1 : 0;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        WeatherDetailsHolder holder;
        View rowView;

        // Because getViewTypeCount and getItemViewType separate the two kinds, the ListView only
        // hands back a convertView inflated by the same branch, so casting its tag to a holder
        // with these fields set is valid.
        if (getItemViewType(position) == 1) {
            // Native ad slot — inflate from the ad layout.
            if (convertView == null) {
                holder = new WeatherDetailsHolder(this);
                rowView = LayoutInflater.from(context)
                        .inflate(R.layout.native_ads_layout, parent, false);
                holder.adContainer = rowView.findViewById(R.id.ll_ads_container);
                holder.adContainer.removeAllViews();
                // Creating or loading the ad may throw; the error is printed, and the row is still
                // tagged and returned with its emptied container.
                try {
                    NativeAdLoader adLoader = new NativeAdLoader(
                            context, context.getString(R.string.weather_radar_native_addvance_daily));
                    // The ad is requested only when the ad row is first inflated; a recycled ad
                    // row keeps whatever its container already shows.
                    adLoader.loadAds(true, true, holder.adContainer);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (WeatherDetailsHolder) rowView.getTag();
            }
            // Runs for new and recycled ad rows alike, clearing any background on the container.
            holder.adContainer.setBackgroundDrawable(null);
        } else {
            // Regular weather detail row.
            if (convertView == null) {
                holder = new WeatherDetailsHolder(this);
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, unlike the ad branch, so the layout root's layout_
                // attributes get no parent LayoutParams.
                rowView = inflater.inflate(R.layout.item_list_details_wethear, null);
                holder.timeText = rowView.findViewById(R.id.tvTimeHour);
                holder.dateText = rowView.findViewById(R.id.tvDateHourly);
                holder.humidityText = rowView.findViewById(R.id.tvHumidity);
                holder.precipText = rowView.findViewById(R.id.tvPrecipitation);
                holder.windText = rowView.findViewById(R.id.tvWidSpeed);
                holder.feelsLikeText = rowView.findViewById(R.id.tvWillChill);
                holder.dewPointText = rowView.findViewById(R.id.tvDewPoint);
                holder.cloudText = rowView.findViewById(R.id.tvCloudCover);
                holder.pressureText = rowView.findViewById(R.id.tvPressure);
                holder.iconView = rowView.findViewById(R.id.ivWeather);
                holder.temperatureText = rowView.findViewById(R.id.tvTemperature);
                holder.minTempText = rowView.findViewById(R.id.tvMinTemperature);
                holder.maxTempText = rowView.findViewById(R.id.tvMaxTemperature);
                holder.windDirText = rowView.findViewById(R.id.tvWindDrect);
                holder.dayText = rowView.findViewById(R.id.tvDay);
                holder.typeText = rowView.findViewById(R.id.tvTypeTemperature);
                holder.temperatureRow = rowView.findViewById(R.id.llTemperature);
                holder.minMaxRow = rowView.findViewById(R.id.llMinMaxTemperature);
                holder.blurView = rowView.findViewById(R.id.img_blur);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (WeatherDetailsHolder) rowView.getTag();
            }

            // Reset on every bind because recycled rows may come back with these views in another
            // state.
            holder.blurView.setVisibility(View.GONE);
            holder.dateText.setVisibility(View.VISIBLE);

            // Render hourly-specific fields.
            if (viewMode.equals(AdConfig.hourFragmentTag)) {
                // Hourly rows show the single temperature row and hide the day label and the
                // min/max row; the unit letter is set only in this branch.
                DataHour hourData = (DataHour) hourlyItems.get(position);
                holder.dayText.setVisibility(View.GONE);
                holder.temperatureRow.setVisibility(View.VISIBLE);
                holder.minMaxRow.setVisibility(View.GONE);

                // Math.round rounds half up, e.g. a stored 71.5 shows as 72 when useFahrenheit is
                // set; otherwise the value is converted before rounding.
                if (useFahrenheit) {
                    holder.dewPointText.setText(String.valueOf(Math.round(hourData.getDewPoint())));
                    holder.feelsLikeText.setText(String.valueOf(Math.round(hourData.getApparentTemperature())));
                    holder.temperatureText.setText(String.valueOf(Math.round(hourData.getTemperature())));
                    holder.typeText.setText("F");
                } else {
                    holder.dewPointText.setText(String.valueOf(
                            Math.round(WeatherUtils.fahrenheitToCelsius(hourData.getDewPoint()))));
                    holder.feelsLikeText.setText(String.valueOf(
                            Math.round(WeatherUtils.fahrenheitToCelsius(hourData.getApparentTemperature()))));
                    holder.temperatureText.setText(String.valueOf(
                            Math.round(WeatherUtils.fahrenheitToCelsius(hourData.getTemperature()))));
                    holder.typeText.setText("C");
                }

                if (useMetric) {
                    // The pattern prints up to six fraction digits and drops trailing zeros, e.g.
                    // 2.50 gives "2.5" and 12.3456789 gives "12.345679".
                    DecimalFormat decimalFormat = new DecimalFormat("#.######");
                    holder.precipText.setText(decimalFormat.format(
                            WeatherUtils.inchesToMillimeters(hourData.getPrecipIntensity())) + " mm");
                    holder.windText.setText(Math.round(WeatherUtils.milesToKm(hourData.getWindSpeed())) + " km/h");
                } else {
                    // Imperial precipitation is the raw double concatenated without rounding, e.g.
                    // 0.02 gives "0.02 in"; wind is rounded, so 7.6 gives "8 mi/h".
                    holder.precipText.setText(hourData.getPrecipIntensity() + " in");
                    holder.windText.setText(Math.round(hourData.getWindSpeed()) + " mi/h");
                }

                // The pattern switches between a 24-hour clock and a 12-hour clock with a marker;
                // both use the same millisecond time and offset.
                if (!use12HourFormat) {
                    holder.timeText.setText(DateFormatter.formatTime(
                            hourData.getTime() * 1000L, timeOffset, "HH:mm"));
                } else {
                    holder.timeText.setText(DateFormatter.formatTime(
                            hourData.getTime() * 1000L, timeOffset, "hh:mm a"));
                }

                // The date line is formatted from the same instant, so hourly rows show both time
                // and date.
                holder.dateText.setText(DateFormatter.formatLocalizedStyle(
                        hourData.getTime() * 1000L, timeOffset, context));
                // Cloud cover and humidity are fractions scaled to whole percent, e.g. 0.634
                // becomes 63.4 and then "63 %".
                holder.cloudText.setText(Math.round(hourData.getCloudCover() * 100.0) + " %");
                holder.humidityText.setText(Math.round(hourData.getHumidity() * 100.0) + " %");
                // No space is put before the unit, so 1013.4 gives "1013mbar".
                holder.pressureText.setText(Math.round(hourData.getPressure()) + "mbar");
                holder.iconView.setImageResource(WeatherUtils.getWeatherIconMax(hourData.getIcon()));
                holder.windDirText.setText(WeatherUtils.getWindDirection(
                        hourData.getWindBearing(), context));
            }

            // Render daily-specific fields.
            if (viewMode.equals(AdConfig.dayFragmentTag)) {
                // Reached through a separate if rather than an else; with the hour tag only the
                // block above runs, and with the day tag only this one.
                DataDay dayData = (DataDay) dailyItems.get(position);
                holder.dayText.setVisibility(View.VISIBLE);
                holder.temperatureRow.setVisibility(View.GONE);
                holder.minMaxRow.setVisibility(View.VISIBLE);

                if (useFahrenheit) {
                    // Feels-like in daily rows uses the day's maximum apparent temperature.
                    holder.feelsLikeText.setText(String.valueOf(Math.round(dayData.getApparentTemperatureMax())));
                    holder.dewPointText.setText(String.valueOf(Math.round(dayData.getDewPoint())));
                    holder.maxTempText.setText(String.valueOf(Math.round(dayData.getTemperatureMax())));
                    holder.minTempText.setText(String.valueOf(Math.round(dayData.getTemperatureMin())));
                } else {
                    holder.feelsLikeText.setText(String.valueOf(
                            Math.round(WeatherUtils.fahrenheitToCelsius(dayData.getApparentTemperatureMax()))));
                    holder.dewPointText.setText(String.valueOf(
                            Math.round(WeatherUtils.fahrenheitToCelsius(dayData.getDewPoint()))));
                    holder.maxTempText.setText(String.valueOf(
                            Math.round(WeatherUtils.fahrenheitToCelsius(dayData.getTemperatureMax()))));
                    holder.minTempText.setText(String.valueOf(
                            Math.round(WeatherUtils.fahrenheitToCelsius(dayData.getTemperatureMin()))));
                }

                if (useMetric) {
                    DecimalFormat decimalFormat = new DecimalFormat("#.######");
                    holder.precipText.setText(decimalFormat.format(
                            WeatherUtils.inchesToMillimeters(dayData.getPrecipIntensity())) + " mm");
                    holder.windText.setText(Math.round(WeatherUtils.milesToKm(dayData.getWindSpeed())) + " km/h");
                } else {
                    holder.precipText.setText(dayData.getPrecipIntensity() + " in");
                    holder.windText.setText(Math.round(dayData.getWindSpeed()) + " mi/h");
                }

                holder.cloudText.setText(Math.round(dayData.getCloudCover() * 100.0) + " %");
                // getDayName gets the raw time value and the timezone id, not the millisecond
                // value or the offset that the DateFormatter calls use.
                String dayName = WeatherUtils.getDayName(dayData.getTime(), timezone, context);
                // Daily rows leave the day label empty, put the day name in the date line and put
                // the localized date in the time line.
                holder.dayText.setText("");
                holder.dateText.setText(dayName);
                holder.timeText.setText(DateFormatter.formatLocalizedStyle(
                        dayData.getTime() * 1000L, timeOffset, context));
                holder.humidityText.setText(Math.round(dayData.getHumidity() * 100.0) + " %");
                holder.pressureText.setText(Math.round(dayData.getPressure()) + "mbar");
                // The single temperature is hidden here while min and max show in their own row.
                holder.temperatureText.setVisibility(View.GONE);
                holder.iconView.setImageResource(WeatherUtils.getWeatherIconMax(dayData.getIcon()));
                holder.windDirText.setText(WeatherUtils.getWindDirection(
                        dayData.getWindBearing(), context));
            }
        }

        return rowView;
    }
}
