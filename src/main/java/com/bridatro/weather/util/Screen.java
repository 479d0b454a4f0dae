/*
 * Names the three screens: home, location manager and weather forecast.
 */
package com.bridatro.weather.util;

public enum Screen {
    HOME, MANAGER_LOCATION, WEATHER_FORECAST
}
