/*
 * Receives each finished request's text, or an error code and message, labelled by its
 * RequestType.
 */
package com.bridatro.weather.network;

public interface WeatherListener {
    void onWeatherResult(RequestType type, String result, String extra);

    void onWeatherError(RequestType type, int error, String message);
}
