/*
 * Gson type token whose getType() yields Address, so stored JSON can be deserialized into that
 * model.
 */
package com.bridatro.weather;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.Location.Address;

class MainAddressTypeToken extends TypeToken<Address> {
    final MainActivity activity;

    MainAddressTypeToken(MainActivity activity) {
        this.activity = activity;
    }
}
