/*
 * Gson type token whose getType() yields Address, so stored JSON can be deserialized into that
 * model.
 */
package com.bridatro.weather;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.Location.Address;

class CurrentAddressTypeToken extends TypeToken<Address> {
    final MainActivity activity;

    CurrentAddressTypeToken(MainActivity activity) {
        this.activity = activity;
    }
}
