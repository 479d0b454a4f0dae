/*
 * Read-only lookup result with no setters or constructor: its fields come only from
 * deserialization, so a value missing from the input stays null or 0.
 */
package com.bridatro.weather.models;

import java.io.Serializable;

/**
 * The location found from the IP address; country is the country name.
 */
public class LocationNetwork implements Serializable {

    private String city;
    private String country;
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
