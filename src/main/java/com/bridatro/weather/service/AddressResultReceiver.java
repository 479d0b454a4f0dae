/*
 * Bridges the geocoding service back into LocationService; it reads the service's lastLocation,
 * which must hold a fix before any result arrives.
 */
package com.bridatro.weather.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Receives FetchAddressIntentService's answer on the service's Handler. Whatever the geocoder
 * found, the address of the last fix is then asked of the server, whose reply is saved.
 */
class AddressResultReceiver extends ResultReceiver {
    final LocationService locationService;

    AddressResultReceiver(LocationService service, Handler handler) {
        super(handler);
        locationService = service;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Both coordinates come from lastLocation at delivery time, not from resultData, so a
        // newer fix set in the meantime is the one requested.
        locationService.requestAddress(locationService.lastLocation.getLatitude(),
                locationService.lastLocation.getLongitude());
    }
}
