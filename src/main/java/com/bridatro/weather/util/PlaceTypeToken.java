/*
 * Captures the GeoPlace type so Gson can deserialize saved place JSON.
 */
package com.bridatro.weather.util;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.GeoPlace;

final class PlaceTypeToken extends TypeToken<GeoPlace> {

}
