// Stand-in for Google Play services' FusedLocationProviderApi: serves the fixes of Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

public class FusedLocationProviderApi {

    /**
     * Forwards the fixes of the GPS and network providers that exist, the newest last known fix
     * first, until the request's number of updates is reached or the client disconnects.
     */
    public void requestLocationUpdates(final GoogleApiClient client, final LocationRequest request, final LocationListener listener) {
        // Returns nothing, unlike the public method, which returns a PendingResult for the
        // request.
        final LocationManager manager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        final Handler handler = new Handler(Looper.getMainLooper());
        final android.location.LocationListener forward = new android.location.LocationListener() {
            int count;

            @Override
            public void onLocationChanged(Location location) {
                if (count++ < request.numUpdates) {
                    if (count == request.numUpdates) {
                        manager.removeUpdates(this);
                    }
                    listener.onLocationChanged(location);
                }
            }
        };
        client.onDisconnect.add(new Runnable() {
            @Override
            public void run() {
                manager.removeUpdates(forward);
            }
        });
        Location last = null;
        for (String provider : Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            if (manager.getAllProviders().contains(provider)) {
                // Only the interval reaches the LocationManager, so the request's priority and
                // fastest interval are ignored here; the fused provider uses them to choose its
                // location sources and to cap the update rate.
                manager.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        }
        if (last != null) {
            final Location fix = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (client.isConnected()) {
                        forward.onLocationChanged(fix);
                    }
                }
            });
        }
    }
}
