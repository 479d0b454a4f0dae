/*
 * Fetches forecast data through HttpRequester and reports to a WeatherListener through
 * WeatherCallback or HourlyWeatherCallback. The main and hourly fetches run independently, each
 * with its own pending flag, request tag and 10-second Handler timeout, so one of each can be in
 * flight at once. A fetch is refused while the same kind is pending, and the two public entry
 * points also refuse when the last request is recent. Each refusal goes to the listener, if set,
 * as error -101. Callbacks and timeouts clear the pending flags.
 */
package com.bridatro.weather.network;

import android.os.Handler;
import android.util.Log;

import com.bridatro.weather.util.WeatherUtils;
import com.utility.DebugLog;

public class WeatherRequest {
    WeatherListener listener;
    RequestType requestType = RequestType.WEATHER_REQUEST;
    RequestType hourlyRequestType = RequestType.WEATHER_REQUEST_HOURLY;
    boolean pending = false;
    boolean hourlyPending = false;
    /**
     * Only the main forecast passes this on; the hourly callback sends its timestamp as the extra
     * instead.
     */
    String extra = "";

    Runnable timeoutTask = new WeatherTimeout(this);
    /**
     * Both handlers are created on the first fetch of their kind, so they bind to the Looper of
     * the thread making that call.
     */
    private Handler timeoutHandler;
    Runnable hourlyTimeoutTask = new HourlyWeatherTimeout(this);
    private Handler hourlyTimeoutHandler;

    public WeatherRequest(WeatherListener listener) {
        this.listener = listener;
    }

    public WeatherRequest(RequestType requestType, WeatherListener listener) {
        this.listener = listener;
        this.requestType = requestType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Lets callers set or clear the main pending flag directly. Setting it true makes fetchWeather
     * refuse until a callback or timeout clears it.
     */
    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void getWeatherData(double latitude, double longitude, long lastRequestTime) {
        DebugLog.loge("getWeatherData");
        // Refuses when the last request is under 15 minutes old. For example, a lastRequestTime 10
        // minutes back gives 600000 < 900000 ms and is refused, while a value of 0 or less never
        // blocks the fetch.
        if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < 15 * 60 * 1000) {
            Log.d(WeatherRequest.this.getClass().getSimpleName(), "\nRETURN WHEN request lower 15 minutes:: \nCurrent Time: " + WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss") + "\nUpdated Time: " + WeatherUtils.formatDate(lastRequestTime, "HH:mm:ss"));
            if (listener != null)
                listener.onWeatherError(requestType, -101, "");
            return;
        }

        fetchWeather(latitude, longitude);
    }


    public void getCachedWeatherData(double latitude, double longitude, long lastRequestTime) {
        // Same check with a 30-minute window, 1800000 ms; a request 20 minutes old (1200000 ms) is
        // refused.
        if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < 30 * 60 * 1000) { //refresh max 30 minutes
            Log.e(WeatherRequest.this.getClass().getSimpleName(), "\nRETURN WHEN request lower 30 minutes:: \nCurrent Time: " + WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss") + "\nUpdated Time: " + WeatherUtils.formatDate(lastRequestTime, "HH:mm:ss"));
            if (listener != null)
                listener.onWeatherError(requestType, -101, "");
            return;
        }

        fetchWeather(latitude, longitude);
    }


    private void fetchWeather(final double latitude, final double longitude) {
        // While a fetch is pending, a second call is refused, so the earlier request is not
        // replaced by the tag cancel in HttpRequester.
        if (pending) {
            if (listener != null)
                listener.onWeatherError(requestType, -101, "");
            return;
        }
        // Set before sending, so the flag is already true when the callback or the timeout reads
        // it.
        pending = true;

        HttpRequester requester = new HttpRequester();
        // The tag joins a constant with the type name, for example
        // "GET_WEATHER_DATAWEATHER_REQUEST", and WeatherTimeout uses the same tag to cancel this
        // request.
        requester.get(
                UrlBuilder.buildForecastUrl(latitude, longitude),
                "GET_WEATHER_DATA" + requestType.toString(),
                true,
                new WeatherCallback(WeatherRequest.this)
        );
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        // Removing before posting restarts the 10000 ms countdown instead of leaving a second
        // timeout from an earlier fetch.
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.postDelayed(timeoutTask, 10000);
    }

    public void fetchHourlyWeather(double latitude, double longitude, long timestamp) {
        // Mirrors fetchWeather's pending check but has no age check.
        if (hourlyPending) {
            if (listener != null)
                listener.onWeatherError(hourlyRequestType, -101, "");
            return;
        } else {
            hourlyPending = true;
        }

        HttpRequester requester = new HttpRequester();
        // Uses the timed forecast URL with the same timestamp, tagged
        // "GET_WEATHER_DATAWEATHER_REQUEST_HOURLY" for the default hourly type, so it never
        // cancels the main fetch.
        requester.get(
                UrlBuilder.buildHistoryForecastUrl(latitude, longitude, timestamp),
                "GET_WEATHER_DATA" + hourlyRequestType.toString(),
                true,
                new HourlyWeatherCallback(WeatherRequest.this, timestamp)
        );
        if (hourlyTimeoutHandler == null) {
            hourlyTimeoutHandler = new Handler();
        }
        // Restarts the hourly countdown so only one hourly timeout is posted at a time.
        hourlyTimeoutHandler.removeCallbacks(hourlyTimeoutTask);
        hourlyTimeoutHandler.postDelayed(hourlyTimeoutTask, 10000);
    }
}
