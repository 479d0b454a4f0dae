/*
 * Made by NotificationService so Gson can rebuild an Address from JSON; the creating service stays
 * referenced in a final field.
 */
package com.bridatro.weather.service;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.Location.Address;

/**
 * Gson type token that carries the Address type for deserializing stored JSON.
 */
class NotificationAddressToken extends TypeToken<Address> {
    final NotificationService notificationService;

    NotificationAddressToken(final NotificationService service) {
        notificationService = service;
    }
}
