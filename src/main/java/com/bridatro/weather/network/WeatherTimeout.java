/*
 * Runs 10 seconds after fetchWeather posts it. If pending is still true, it clears the flag,
 * cancels requests under the main weather tag and reports error -101. WeatherCallback clears
 * pending first, which makes this a no-op.
 */
package com.bridatro.weather.network;

import com.utility.DebugLog;

class WeatherTimeout implements Runnable {
    final WeatherRequest owner;

    WeatherTimeout(WeatherRequest weatherRequest) {
        owner = weatherRequest;
    }

    @Override
    public void run() {
        if (owner.pending) {
            DebugLog.loge("Cancel get weather data");
            owner.pending = false;
            BaseApplication.getInstance().getRequestQueue().cancelAll("GET_WEATHER_DATA" + owner.requestType.toString());
            if (owner.listener != null)
                owner.listener.onWeatherError(owner.requestType, -101, "");
        }
    }
}
