/*
 * Gives Gson the WeatherEntity type used by WeatherUtils.parseWeather.
 */
package com.bridatro.weather.util;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.weather.WeatherEntity;

final class WeatherEntityTypeToken extends TypeToken<WeatherEntity> {
}
