/*
 * Gson type token for Address held by NetworkCheckReceiver; getType() gives the type used to read
 * the saved address.
 */
package com.bridatro.weather;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.Location.Address;

class NetworkAddressTypeToken extends TypeToken<Address> {
    final NetworkCheckReceiver receiver;

    NetworkAddressTypeToken(NetworkCheckReceiver receiver) {
        this.receiver = receiver;
    }
}
