/*
 * Made by LockScreen so Gson can read a stored Address back; the creating service is kept in a
 * final field.
 */
package com.bridatro.weather.service;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.Location.Address;

/**
 * Gson type token that carries the Address type for deserializing stored JSON.
 */
class LockScreenAddressToken extends TypeToken<Address> {
    final LockScreen lockScreen;

    LockScreenAddressToken(final LockScreen service) {
        lockScreen = service;
    }
}
