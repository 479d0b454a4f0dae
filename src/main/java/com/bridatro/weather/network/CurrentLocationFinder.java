/*
 * Drives the IP-based current-location lookup in two steps. If no API key is stored and none has
 * been requested yet, it first fetches one, and ApiKeyCallback calls back in. Otherwise it queries
 * the ipfind URL with the stored key, and LocationCallback handles the answer. Each step removes
 * both timeouts before posting its own, so at most one is pending. The callbacks and timeouts
 * reset the shared flags and report through the listener.
 */
package com.bridatro.weather.network;

import android.content.Context;
import android.os.Handler;

import com.bridatro.weather.database.PreferenceHelper;
import com.utility.DebugLog;

public class CurrentLocationFinder {
    WeatherListener listener;
    RequestType locationType = RequestType.CURRENT_LOCATION_IP;
    private boolean keyRequested = false;

    Runnable networkTimeout = new LocationTimeout(this);
    Runnable apiKeyTimeout = new ApiKeyTimeout(this);
    Handler handler;

    public CurrentLocationFinder(WeatherListener listener) {
        this.listener = listener;
        // The no-argument Handler binds to the calling thread's Looper, so the finder must be
        // created on a thread that has one.
        handler = new Handler();
    }

    volatile boolean locating = false;
    volatile boolean apiKeyIdle = true;
    volatile boolean networkIdle = true;
    /**
     * Both steps wait 10000 ms, that is 10 seconds, before their timeout runs.
     */
    private static int timeoutMillis = 10000;

    public boolean isLocating() {
        return locating;
    }

    public void findCurrentLocation(Context context) {
        if (context == null)
            return;

        String apiKey = PreferenceHelper.getApiKeyFindLocation(context);
        // After one key request, an empty stored key no longer triggers another request, so the
        // lookup is sent with an empty key.
        if (apiKey.isEmpty() && !keyRequested) {
            requestApiKey(context);
        } else {
            DebugLog.loge("getAddressFromNetwork");
            networkIdle = false;
            locating = true;
            HttpRequester requester = new HttpRequester();
            requester.get(context, UrlBuilder.buildIpFindUrl(apiKey), "GET_ADDRESS_FROM_NETWORK", true, new LocationCallback(this));
            try {
                handler.removeCallbacks(networkTimeout);
                handler.removeCallbacks(apiKeyTimeout);
                handler.postDelayed(networkTimeout, timeoutMillis);
            } catch (Exception e) {
            }
        }
    }

    private void requestApiKey(Context context) {
        keyRequested = true;
        apiKeyIdle = false;
        locating = true;
        HttpRequester requester = new HttpRequester();
        requester.get(UrlBuilder.buildApiKeyUrl(), "REQUEST_TAG_GET_KEY", true, new ApiKeyCallback(this, context));
        try {
            handler.removeCallbacks(networkTimeout);
            handler.removeCallbacks(apiKeyTimeout);
            handler.postDelayed(apiKeyTimeout, timeoutMillis);
        } catch (Exception e) {
        }
    }
}
