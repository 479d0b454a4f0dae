/*
 * Made by LockScreen so Gson can rebuild a WeatherEntity, with the creating LockScreen kept in a
 * final field.
 */
package com.bridatro.weather.service;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.weather.WeatherEntity;

/**
 * Gson type token that carries the WeatherEntity type for deserializing stored JSON.
 */
class LockScreenWeatherToken extends TypeToken<WeatherEntity> {
    final LockScreen lockScreen;

    LockScreenWeatherToken(final LockScreen service) {
        lockScreen = service;
    }
}
