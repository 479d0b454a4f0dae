/*
 * Gson type token whose getType() yields the Address type; it also keeps an AlarmService
 * reference.
 */
package com.bridatro.weather.service;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.Location.Address;

class AlarmAddressToken extends TypeToken<Address> {
    final AlarmService alarmService;

    AlarmAddressToken(final AlarmService service) {
        alarmService = service;
    }
}
