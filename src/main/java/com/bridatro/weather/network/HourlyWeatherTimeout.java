/*
 * Runs 10 seconds after fetchHourlyWeather posts it. If no hourly answer has arrived, it clears
 * hourlyPending, cancels requests tagged "GET_WEATHER_DATA" plus the hourly type name (for example
 * "GET_WEATHER_DATAWEATHER_REQUEST_HOURLY") and reports error -101.
 */
package com.bridatro.weather.network;

import com.utility.DebugLog;

class HourlyWeatherTimeout implements Runnable {
    final WeatherRequest owner;

    HourlyWeatherTimeout(WeatherRequest weatherRequest) {
        this.owner = weatherRequest;
    }

    @Override
    public void run() {
        if (owner.hourlyPending) {
            DebugLog.loge("Cancel get weather data hourly");
            owner.hourlyPending = false;
            BaseApplication.getInstance().getRequestQueue().cancelAll("GET_WEATHER_DATA" + owner.hourlyRequestType.toString());
            if (owner.listener != null)
                owner.listener.onWeatherError(owner.hourlyRequestType, -101, "");
        }
    }
}
