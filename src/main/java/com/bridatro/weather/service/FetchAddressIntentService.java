/*
 * Turns a device Location into a readable address on an IntentService worker thread and sends it
 * back through a ResultReceiver; both arrive as intent extras. The answer goes out as a string
 * under RESULT_DATA_KEY, with code 0 for an address or code 1 with "No address found". A
 * successful Geocoder lookup is also saved as a GeoPlace keyed by coordinates rounded to four
 * decimals. When the Geocoder fails or returns nothing, sendAddressForLocation answers from such a
 * saved place instead. With GPS off the short form of the address is sent, otherwise the full one.
 */
package com.bridatro.weather.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.bridatro.weather.models.GeoPlace;
import com.bridatro.weather.util.CityDataHelper;
import com.bridatro.weather.util.WeatherUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends IntentService {
    protected ResultReceiver receiver;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Address address = null;
        if (intent == null) {
            return;
        }

        try {
            // A missing location makes the lookup throw a NullPointerException. That reaches the
            // fallback, throws again there and ends in the outer catch, so no result is sent.
            Location location = intent.getParcelableExtra("com.bridatro.weather.LOCATION_DATA_EXTRA");
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());

                receiver = intent.getParcelableExtra("com.bridatro.weather.RECEIVER");
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException | IllegalArgumentException ioException) {
                    //do nothing
                }
                // Up to four decimals with trailing zeros dropped: 21.028511 becomes "21.0285" and
                // 105.8 stays "105.8". These strings are the keys used to save and load places.
                DecimalFormat df = new DecimalFormat("#.####");
                if (addresses == null || addresses.size() == 0) {
                    sendAddressForLocation(location);
                } else {
                    address = addresses.get(0);
                    ArrayList<String> addressFragments = new ArrayList<>();
                    ArrayList<String> shortAddressFragments = new ArrayList<>();
                    try {
                        // getMaxAddressLineIndex returns -1 when there are no lines, leaving the
                        // list empty; an exception keeps the lines read so far.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            addressFragments.add(address.getAddressLine(i));
                        }
                    } catch (Exception ex) {
                        //do nothing
                    }
                    //Get the last 2 address lines
                    if (addressFragments.size() > 2) {
                        shortAddressFragments.add(addressFragments.get(addressFragments.size() - 2));
                        shortAddressFragments.add(addressFragments.get(addressFragments.size() - 1));
                    }
                    String addressDetail = TextUtils.join(", ", addressFragments);
                    String shortAddress = TextUtils.join(", ", shortAddressFragments);
                    if (!WeatherUtils.isGpsEnabled(this)) {
                        sendResult(0, shortAddress);
                    } else {
                        sendResult(0, addressDetail);
                    }
                    GeoPlace place = new GeoPlace();
                    place.latitude = df.format(location.getLatitude());
                    place.longitude = df.format(location.getLongitude());
                    place.full_address_name = addressDetail;
                    place.short_address_name = shortAddress;
                    // Both forms are stored so a later failed lookup at the same rounded
                    // coordinates can still be answered.
                    CityDataHelper.saveGeoPlace(this, place);
                }
            } catch (Exception geocoderException) {
                // Fall back to a previously saved place for this location
                sendAddressForLocation(location);
            }
        } catch (Exception ex) {
            //do nothing
        }
    }

    /**
     * Finds a place only when both coordinates round to the same four-decimal strings used when it
     * was saved, so any fix rounding to 21.0285 and 105.8 matches the same entry.
     */
    private void sendAddressForLocation(Location location) {
        DecimalFormat df = new DecimalFormat("#.####");
        GeoPlace place = CityDataHelper.loadGeoPlace(this,
                df.format(location.getLatitude()), df.format(location.getLongitude()));
        if (place != null) {
            if (!WeatherUtils.isGpsEnabled(this)) {
                sendResult(0, place.short_address_name);
            } else {
                sendResult(0, place.full_address_name);
            }
        } else {
            sendResult(1, "No address found");
        }
    }

    private void sendResult(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("com.bridatro.weather.RESULT_DATA_KEY", message);
        receiver.send(resultCode, bundle);
    }

}
