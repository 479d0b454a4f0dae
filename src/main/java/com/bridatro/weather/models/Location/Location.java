/*
 * Immutable pair of coordinates; the constructor takes latitude first, and since both are doubles
 * a swapped pair still compiles.
 */
package com.bridatro.weather.models.Location;

import java.io.Serializable;

/**
 * Coordinates of an address, in degrees.
 */
public class Location implements Serializable {

    private double lat;
    private double lng;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
