/*
 * Holds the temperature and wind speed unit choices as public strings, defaulting to "C" and
 * "Kmh".
 */
package com.bridatro.weather.models;

public class AppSettings {
    public String temperature = "C";
    public String windSpeed = "Kmh";

    public AppSettings(String temperature, String windSpeed) {
        this.temperature = temperature;
        this.windSpeed = windSpeed;
    }

    public AppSettings() {
    }
}
