/*
 * Plain holder of references to the views and settings dialog of one WeatherPagerAdapter page.
 * Listeners such as SettingsClickListener and SettingsDoneListener receive it so they can reach
 * the dialog and the views after construction.
 */
package com.bridatro.weather.adapter;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatro.weather.weather.UnlockBar;

/**
 * Holds references to the views used by {@link WeatherPagerAdapter},
 * including its settings dialog.
 */
class LockPageViews {

    /**
     * Every field starts null and is assigned outside this class; SettingsDoneListener calls
     * settingsDialog without a null check, so it must be set first.
     */
    Dialog settingsDialog;
    UnlockBar unlockBar;
    LinearLayout adBannerLayout;

    TextView placeNameText;
    TextView detailSummaryText;
    ImageView weatherIcon;

    TextView clockText;
    TextView amPmText;

    TextView dewPointText;
    TextView sunriseText;
    TextView feelsLikeText;

    TextView dateText;
    TextView temperatureText;
    TextView unitText;
    TextView minTempText;
    TextView maxTempText;
    TextView windSpeedText;
    TextView addressText;
    TextView summaryText;

    ImageView detailWeatherIcon;
    ImageView precipTypeIcon;
    ImageView shareIcon;
    ImageView rateIcon;

    /**
     * Three separate lists are kept: hourly, daily, and a second hourly list in the banner area.
     */
    RecyclerView hourlyList;
    RecyclerView dailyList;
    RecyclerView bannerHourlyList;

    FrameLayout adTopFrame;
    FrameLayout adBottomFrame;
    FrameLayout nativeAdFrame;

    TextView detailTemperatureText;
    TextView detailUnitText;
    TextView detailMaxTempText;
    TextView detailMinTempText;

    TextView humidityText;
    TextView precipText;
    TextView windDirectionText;
    TextView detailWindSpeedText;
    TextView cloudCoverText;
    TextView pressureText;
    TextView sunsetText;

    ImageView settingsIcon;
    ImageView openAppIcon;

    /**
     * owner is final, while every view field is mutable and package-private, so whoever builds the
     * page fills them after construction.
     */
    final WeatherPagerAdapter owner;

    /**
     * owner is fixed at construction and ties these views to one adapter instance.
     */
    LockPageViews(WeatherPagerAdapter parent) {
        owner = parent;
    }
}
