/*
 * Lets Gson build a LocationNetwork from JSON despite erasure; each instance also keeps the
 * WidgetService that created it.
 */
package com.bridatro.weather.service;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.LocationNetwork;

/**
 * Gson type token that carries the LocationNetwork type for deserialization.
 */
class LocationNetworkToken extends TypeToken<LocationNetwork> {
    final WidgetService widgetService;

    LocationNetworkToken(final WidgetService service) {
        widgetService = service;
    }
}
