package com.bridatro.weather;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.LocationNetwork;

/**
 * Helper type token for deserializing {@link LocationNetwork} using Gson.
 */
class LocationNetworkTypeToken extends TypeToken<LocationNetwork> {
    /**
     * Only supplies the LocationNetwork type. The stored activity reference is not read.
     */
    final MainActivity activity;

    LocationNetworkTypeToken(MainActivity activity) {
        this.activity = activity;
    }
}
