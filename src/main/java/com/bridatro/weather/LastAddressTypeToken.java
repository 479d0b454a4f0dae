package com.bridatro.weather;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.Location.Address;

/**
 * Supplies the Address type to Gson through getType(). The activity field is not read.
 */
class LastAddressTypeToken extends TypeToken<Address> {
    final MainActivity activity;

    LastAddressTypeToken(MainActivity activity) {
        this.activity = activity;
    }
}
