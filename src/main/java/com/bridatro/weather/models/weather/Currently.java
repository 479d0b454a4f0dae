/*
 * Read-only snapshot of current conditions with no setters, so every field is filled by
 * deserialization and an absent value stays 0 or null. DataHour extends it unchanged, so each
 * hourly entry carries exactly these fields and getters.
 */
package com.bridatro.weather.models.weather;

import java.io.Serializable;

/**
 * The current conditions; time is in epoch seconds, temperatures in °F, speeds in mph.
 */
public class Currently implements Serializable {

    /**
     * Seconds, not ms: multiply by 1000 for java.util.Date, e.g. 1500000000 becomes 1500000000000.
     */
    private long time;
    private String summary;
    /**
     * Icon and summary are free strings kept as received; nothing here checks their values.
     */
    private String icon;
    private double precipIntensity;
    private double temperature;
    private double apparentTemperature;
    private double dewPoint;
    private double humidity;
    private double windSpeed;
    private double windBearing;
    private double cloudCover;
    private double pressure;

    public long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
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
