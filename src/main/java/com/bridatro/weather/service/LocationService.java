/*
 * Runs as a started service that gets one high-accuracy fix from the fused location API and turns
 * it into a stored address. onCreate builds the GoogleApiClient and registers a receiver for
 * location provider changes. Each onStartCommand reconnects the client, and onConnected requests a
 * single update. Every fix goes to FetchAddressIntentService together with an
 * AddressResultReceiver. The HTTP geocode path in requestAddress ends in onWeatherResult, which
 * stores the address under KEY_OBJECT_ADDRESS, refreshes notification and widgets, broadcasts the
 * location action and caches a GeoPlace. Failure paths send the same broadcast without data, so
 * its listeners are released even when no address comes.
 */
package com.bridatro.weather.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.LocationSource;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.CurrentLocation.AddressLocation;
import com.bridatro.weather.models.CurrentLocation.Components;
import com.bridatro.weather.models.CurrentLocation.CurrentLocation;
import com.bridatro.weather.models.GeoPlace;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.Location.Geometry;
import com.bridatro.weather.network.HttpRequester;
import com.bridatro.weather.network.RequestType;
import com.bridatro.weather.network.UrlBuilder;
import com.bridatro.weather.network.WeatherListener;
import com.bridatro.weather.util.CityDataHelper;
import com.bridatro.weather.util.WeatherUtils;
import com.utility.DebugLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LocationService extends Service implements Response.ErrorListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, LocationSource.OnLocationChangedListener,
        WeatherListener {
    /**
     * Set in onCreate; onConnected returns early while it is still null.
     */
    Context context;
    /**
     * Most recent fix. startFetchService sends it, and onWeatherResult takes its coordinates
     * instead of those in the geocode response.
     */
    protected Location lastLocation;
    /**
     * Set by requestLocationLookup and not reset in this class, so after the first lookup every
     * later connection repeats one.
     */
    protected boolean locationRequested = false;
    private GoogleApiClient apiClient;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    BroadcastReceiver providerReceiver = new LocationReceiver(this);

    /**
     * The Handler is created on the thread running onCreate, so address results are posted back to
     * that thread.
     */
    private AddressResultReceiver resultReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        resultReceiver = new AddressResultReceiver(this, new Handler());
        buildApiClient();
        registerReceiver(providerReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    /**
     * Synchronized because it replaces the shared apiClient field. The catch also broadcasts, so a
     * failure while checking availability does not leave listeners waiting.
     */
    protected synchronized void buildApiClient() {
        try {
            // The client is built only when Play services report SUCCESS. Otherwise apiClient
            // stays null and connectApiClient broadcasts at once.
            int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (code == ConnectionResult.SUCCESS) {
                apiClient = new GoogleApiClient.Builder(context)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }
        } catch (Exception e) {
            sendLocationBroadcast();
        }
    }

    /**
     * Disconnecting first means every call produces a fresh connection, and so another onConnected
     * with a new single-update request.
     */
    final void connectApiClient() {
        disconnectApiClient();
        if (apiClient == null) {
            buildApiClient();
        }
        if (apiClient != null) {
            apiClient.connect();
        } else {
            // No fix can come without Play services: release the listeners waiting for one.
            sendLocationBroadcast();
        }
    }

    private void disconnectApiClient() {
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command triggers a new fix cycle; the return value is the default start mode
        // of Service.
        connectApiClient();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(providerReceiver);
        disconnectApiClient();
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (context == null) {
            return;
        }

        try {
            if (hasLocationPermission(context)) {
                // With setNumUpdates(1) the request ends after one fix. The 10000 ms interval and
                // 1000 ms fastest interval only matter until that fix arrives.
                LocationRequest request = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(10 * 1000)
                        .setFastestInterval(1000)
                        .setNumUpdates(1);

                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, this);
            } else {
                DebugLog.loge("Location permission not granted");
                sendLocationBroadcast();
            }
            // Runs right after the new request, with whatever lastLocation holds at that point.
            // Before the first fix that may be null, or an older fix.
            if (locationRequested) {
                requestLocationLookup();
            }
        } catch (Exception ex) {
            //do nothing
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasLocationPermission(Context context) {
        int finePermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission
                .ACCESS_FINE_LOCATION);
        int coarsePermission = ContextCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_COARSE_LOCATION);
        return finePermission == PackageManager.PERMISSION_GRANTED
                && coarsePermission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is reconnected at once, which leads to onConnected and a new
        // request.
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The broadcast tells waiting listeners that no fix will come from this attempt.
        disconnectApiClient();
        sendLocationBroadcast();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            lastLocation = location;
            requestLocationLookup();
        }
    }

    /**
     * Does nothing until at least one fix has been received.
     */
    final void requestAddressIfReady() {
        if (lastLocation != null) {
            requestLocationLookup();
        }
    }

    /**
     * Returns false when the provider check throws. onWeatherResult uses WeatherUtils.isGpsEnabled
     * rather than this method.
     */
    public boolean isGpsEnabled() {
        boolean gpsEnabled = false;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            //do nothing
        }
        return gpsEnabled;
    }

    /**
     * Without a network connection nothing is sent and no broadcast follows. Otherwise the reply
     * arrives in onWeatherResult or onWeatherError tagged ADDRESS_DETAILS, because this service is
     * passed as the listener.
     */
    final void requestAddress(double lat, double lng) {
        try {
            if (WeatherUtils.isNetworkConnected(this)) {
                new HttpRequester().get(UrlBuilder.buildGeocodeUrl(lat, lng),
                        "GET_ADDRESS_FROM_LAT_LNG", true, this, RequestType.ADDRESS_DETAILS);
            }
        } catch (Exception ex) {
            //do nothing
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        sendLocationBroadcast();
    }

    @Override
    public void onWeatherResult(RequestType requestType, String response, String extra) {
        // Other request types and empty bodies are ignored without a broadcast.
        if (requestType == RequestType.ADDRESS_DETAILS && response != null && !response.isEmpty()) {
            CurrentLocation currentLocation = parseLocationResponse(response);
            if (currentLocation != null && !currentLocation.getResults().isEmpty()) {
                try {
                    String address = currentLocation.getResults().get(0).getFormatted_address();
                    String shortAddress = formatAddress(currentLocation.getResults().get(0));
                    // With GPS off, the stored and broadcast address is the short "region,
                    // country" form instead of the full formatted one.
                    if (!WeatherUtils.isGpsEnabled(context)) {
                        address = shortAddress;
                    }
                    Address addressService = new Address();
                    Geometry geometry = new Geometry(new com.bridatro.weather.models.Location.Location(
                            lastLocation.getLatitude(), lastLocation.getLongitude()));
                    addressService.setFormatted_address(address);
                    addressService.setGeometry(geometry);
                    // AlarmService reads this same key when current-location mode is on, so its
                    // next run picks up this address.
                    PreferenceHelper.saveObjectSPR(addressService, "KEY_OBJECT_ADDRESS", context);
                    Intent intent = new Intent("com.droidteam.weather.location.service");
                    //Refresh notification when update location
                    refreshNotification();
                    sendBroadcast(intent);
                    //Update all app widgets
                    WeatherUtils.updateWidgets(context);
                    DecimalFormat df = new DecimalFormat("#.####");
                    GeoPlace place = new GeoPlace();
                    place.latitude = df.format(lastLocation.getLatitude());
                    place.longitude = df.format(lastLocation.getLongitude());
                    // When GPS is off this already holds the short form, so both saved names can
                    // be equal.
                    place.full_address_name = address;
                    place.short_address_name = shortAddress;
                    CityDataHelper.saveGeoPlace(this, place);
                } catch (Exception parseException) {
                    //do nothing
                }
            } else {
                // An empty or unparsable result saves nothing and only releases the listeners.
                sendLocationBroadcast();
            }
        }
    }

    /**
     * Example: components typed locality "Springfield", administrative_area_level_1 "Ontario" and
     * country "Canada" give "Ontario, Canada". The same result comes when country appears first,
     * because the region is inserted in front. With neither type present it returns "", and with a
     * null input it also returns "". If the component list throws, the full formatted address is
     * used instead.
     */
    private String formatAddress(AddressLocation addressLocation) {
        String formattedAddress = "";
        if (addressLocation == null) {
            return formattedAddress;
        }
        try {
            StringBuilder addressBuilder = new StringBuilder();
            ArrayList<Components> components = addressLocation.address_components;
            for (int i = 0; i < components.size(); i++) {
                // Builds "region, country" from components typed administrative_area_level_1 and
                // country, whatever their order in the response; a missing one is left out.
                if (components.get(i).types.contains("administrative_area_level_1")) {
                    addressBuilder.insert(0, components.get(i).long_name + (addressBuilder.length() > 0 ? ", " : ""));
                }
                if (components.get(i).types.contains("country")) {
                    addressBuilder.append(addressBuilder.length() > 0 ? ", " : "").append(components.get(i).long_name);
                }
            }
            formattedAddress = addressBuilder.toString().trim();
        } catch (Exception ex) {
            DebugLog.loge(ex);
            formattedAddress = addressLocation.getFormatted_address();
        }
        return formattedAddress;
    }

    @Override
    public void onWeatherError(RequestType requestType, int errorCode, String message) {
        if (requestType == RequestType.ADDRESS_DETAILS) {
            sendLocationBroadcast();
        }
    }

    /**
     * Carries no extras; receivers only learn that the lookup finished or gave up.
     */
    private void sendLocationBroadcast() {
        Intent intent = new Intent("com.droidteam.weather.location.service");
        sendBroadcast(intent);
    }

    /**
     * Returns null for malformed JSON or any parse failure, which onWeatherResult treats as no
     * results.
     */
    private CurrentLocation parseLocationResponse(String response) {
        CurrentLocation currentLocation = null;
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
            currentLocation = gson.fromJson(jsonObject, new CurrentLocationToken(this).getType());
        } catch (Exception ex) {
            //do nothing
        }
        return currentLocation;
    }

    /**
     * The flag makes later connections in onConnected repeat the lookup.
     */
    public void requestLocationLookup() {
        locationRequested = true;
        startFetchService();
    }

    /**
     * These extra keys must match the ones FetchAddressIntentService reads.
     */
    protected void startFetchService() {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.bridatro.weather.RECEIVER", resultReceiver);
        intent.putExtra("com.bridatro.weather.LOCATION_DATA_EXTRA", lastLocation);
        startService(intent);
    }

    /**
     * Update weather notification
     */
    public void refreshNotification() {
        // Widgets are always updated; the notification schedule only changes when the
        // ongoing-notification preference is on.
        WeatherUtils.updateWidgets(this);
        boolean notificationOngoing = PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", this);
        if (notificationOngoing) {
            scheduleNotificationService();
        }
    }

    /**
     * Start notification service every 30min for ongoing notification
     */
    private void scheduleNotificationService() {
        // FLAG_CANCEL_CURRENT with request code 0 cancels any earlier PendingIntent for this
        // intent before a new one is made. The first alarm is set for the current time, and
        // startService below also runs the service right away.
        Intent intent = new Intent(this, NotificationService.class);
        AlarmManager scheduler = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        scheduler.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(),
                1800000L, pendingIntent);
        startService(new Intent(this, NotificationService.class));
    }
}
