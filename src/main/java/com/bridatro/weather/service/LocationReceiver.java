/*
 * Receiver bound to one LocationService. Each broadcast it gets connects the service's API client
 * when GPS is enabled, and otherwise calls requestAddressIfReady on it.
 */
package com.bridatro.weather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationReceiver extends BroadcastReceiver {
    final LocationService locationService;

    LocationReceiver(final LocationService service) {
        locationService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (locationService.isGpsEnabled()) {
            locationService.connectApiClient();
        } else {
            locationService.requestAddressIfReady();
        }
    }
}
