/*
 * Read-only holder for one Location, set only through the constructor; getLocation returns the
 * held instance, not a copy.
 */
package com.bridatro.weather.models.Location;

import java.io.Serializable;

/**
 * Wraps the location, as in the JSON geometry.location.
 */
public class Geometry implements Serializable {

    private Location location;

    public Geometry(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
