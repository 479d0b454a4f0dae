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
 * including its detail dialog.
 */
class DialogViews {

    /**
     * Every field starts null and is assigned outside this class; DialogConfirmListener calls
     * detailDialog without a null check, so it must be set first.
     */
    Dialog detailDialog;
    UnlockBar unlockBar;
    LinearLayout temperatureRow;

    TextView dayTitleText;
    TextView dayTypeText;
    ImageView dayIcon;

    TextView dayMinText;
    TextView dayMaxText;

    TextView hourDateText;
    TextView hourTempText;
    TextView hourTimeText;

    TextView dayHumidityText;
    TextView daySpeedText;
    TextView dayDewPointText;
    TextView dayApparentText;
    TextView dayPrecipText;
    TextView dayCloudText;
    TextView dayPressureText;
    TextView dayTempText;

    ImageView weatherIconDay;
    ImageView weatherIconHour;
    ImageView cloudIcon;
    ImageView pressureIcon;

    RecyclerView hourlyList;
    RecyclerView dailyList;
    RecyclerView addressList;

    FrameLayout adTopFrame;
    FrameLayout adBottomFrame;
    FrameLayout addressFrame;

    TextView sunriseText;
    TextView sunsetText;
    TextView moonText;
    TextView uvText;

    TextView detailTitleText;
    TextView detailSubtitleText;
    TextView feelsLikeText;
    TextView visibilityText;
    TextView humidityText;
    TextView precipText;
    TextView windText;

    ImageView sunriseIcon;
    ImageView moonIcon;

    final WeatherPagerAdapter owner;

    /**
     * owner is fixed at construction and ties these views to one adapter instance.
     */
    DialogViews(WeatherPagerAdapter parent) {
        owner = parent;
    }
}
