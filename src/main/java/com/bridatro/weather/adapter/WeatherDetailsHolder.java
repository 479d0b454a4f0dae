/*
 * Per-row cache of views for WeatherDetailsAdapter, so a recycled row is bound to data without new
 * view lookups.
 */
package com.bridatro.weather.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View-cache for a details row, kept in the row's tag. An ad row fills only adContainer; a
 * weather row fills the rest.
 */
class WeatherDetailsHolder {

    /**
     * Set once at construction. The view fields are filled by the code that inflates the row, and
     * fields the row type does not use stay null.
     */
    final WeatherDetailsAdapter adapter;
    FrameLayout adContainer;
    TextView timeText;
    TextView dateText;
    TextView humidityText;
    TextView precipText;
    TextView windText;
    TextView feelsLikeText;
    TextView dewPointText;
    TextView cloudText;
    TextView pressureText;
    ImageView iconView;
    TextView temperatureText;
    TextView minTempText;
    TextView maxTempText;
    TextView windDirText;
    TextView dayText;
    TextView typeText;
    LinearLayout temperatureRow;
    LinearLayout minMaxRow;
    View blurView;

    WeatherDetailsHolder(WeatherDetailsAdapter adapter) {
        this.adapter = adapter;
    }
}
