/*
 * One cached forecast response: location, time zone, the current, hourly and daily blocks, plus
 * two values the app sets. Only those two have setters; everything else is fixed once
 * deserialized.
 */
package com.bridatro.weather.models.weather;

import java.io.Serializable;

/**
 * A forecast.io answer. updatedTime (ms) and addressFormatted are set by the app and kept in the
 * cache with the rest.
 */
public class WeatherEntity implements Serializable {

    /**
     * Coordinates and offset are held as text, so callers must parse them before doing any
     * arithmetic.
     */
    private String latitude;
    private String longitude;
    private String timezone;
    private String offset;
    private Currently currently;
    private Hourly hourly;
    private Daily daily;
    /**
     * Milliseconds here, while the time fields inside the blocks are seconds; multiply those
     * seconds by 1000 before comparing them with this.
     */
    private long updatedTime;
    private String addressFormatted;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getOffset() {
        return offset;
    }

    public Currently getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public Daily getDaily() {
        return daily;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getAddressFormatted() {
        return addressFormatted;
    }

    public void setAddressFormatted(String addressFormatted) {
        this.addressFormatted = addressFormatted;
    }
}
