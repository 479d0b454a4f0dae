/*
 * Gson type token whose getType() yields the CurrentLocation type, holding the LocationService it
 * was created with.
 */
package com.bridatro.weather.service;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.CurrentLocation.CurrentLocation;

class CurrentLocationToken extends TypeToken<CurrentLocation> {
    final LocationService locationService;

    CurrentLocationToken(final LocationService service) {
        locationService = service;
    }
}
