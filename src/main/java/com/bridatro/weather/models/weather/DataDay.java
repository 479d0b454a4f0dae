/*
 * Read-only forecast day with no setters, so all values come from deserialization and a missing
 * key leaves 0 or null. Unlike Currently it has a min and max temperature instead of one reading,
 * only the maximum apparent temperature, and sun and moon data.
 */
package com.bridatro.weather.models.weather;

import java.io.Serializable;

/**
 * One day of the forecast; times are in epoch seconds, temperatures in °F, speeds in mph.
 */
public class DataDay implements Serializable {

    private long time;
    private String icon;
    /**
     * Sunrise and sunset share time's unit, so daylight in hours is (sunsetTime - sunriseTime) /
     * 3600, e.g. 43200 gives 12.
     */
    private long sunriseTime;
    private long sunsetTime;
    private String moonPhase;
    private double precipIntensity;
    private double temperatureMin;
    private double temperatureMax;
    /**
     * Only the high apparent temperature is kept; this model has no apparent minimum.
     */
    private double apparentTemperatureMax;
    private double dewPoint;
    private double humidity;
    private double windSpeed;
    private double windBearing;
    private double cloudCover;
    private double pressure;

    public long getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public String getMoonPhase() {
        return moonPhase;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public double getApparentTemperatureMax() {
        return apparentTemperatureMax;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public double getPressure() {
        return pressure;
    }
}
