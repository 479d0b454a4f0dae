/*
 * Labels passed with each WeatherListener result or error to say which request it answers.
 */
package com.bridatro.weather.network;

public enum RequestType {
    ADDRESS_DETAILS, WEATHER_REQUEST, WEATHER_REQUEST_HOURLY, LOCATION_REQUEST, CURRENT_LOCATION_IP, LOCK_WEATHER, NOTIFI_WEATHER, WIDGET_WEATHER, NOTIFI_TEMP_WEATHER
}
