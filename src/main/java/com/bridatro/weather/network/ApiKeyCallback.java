/*
 * Handles the answer to the API-key request that CurrentLocationFinder starts. It marks the key
 * step finished and removes both of the finder's pending timeouts. It then either reports a
 * location error to the finder's listener, or stores the new key and calls findCurrentLocation
 * again. It reads and writes the finder's package-private state directly.
 */
package com.bridatro.weather.network;

import android.content.Context;

import com.bridatro.weather.database.PreferenceHelper;
import com.utility.DebugLog;

class ApiKeyCallback implements ResultCallback {
    final CurrentLocationFinder finder;
    final Context context;

    ApiKeyCallback(CurrentLocationFinder currentLocationFinder, Context context) {
        this.finder = currentLocationFinder;
        this.context = context;
    }

    @Override
    public void onResult(boolean success, Object data) {
        finder.apiKeyIdle = true;
        finder.handler.removeCallbacks(finder.networkTimeout);
        finder.handler.removeCallbacks(finder.apiKeyTimeout);

        if (success) {
            String apiKey = String.valueOf(data);
            DebugLog.loge("apiKey received");
            // An empty key, or text that mentions Volley or an Exception, counts as a failed fetch
            // and is reported as error -101.
            if (apiKey.isEmpty() || apiKey.contains("com.android.volley") || apiKey.contains("Exception")) {
                if (finder.listener != null) {
                    finder.locating = false;
                    finder.listener.onWeatherError(finder.locationType, -101, "Detect current location failed.");
                }
            } else {
                // The key is saved only when it differs from the stored one. The lookup is then
                // retried, and because keyRequested is already true, the retry goes straight to
                // the IP lookup instead of asking for another key.
                if (!apiKey.equals(PreferenceHelper.getApiKeyFindLocation(context)))
                    PreferenceHelper.saveApiKeyFindLocation(context, apiKey);
                finder.findCurrentLocation(context);
            }
        } else {
            finder.locating = false;
            if (finder.listener != null)
                finder.listener.onWeatherError(finder.locationType, -101, "Detect current location failed.");
        }
    }
}
