/*
 * Runs after the finder's timeout delay. If the key callback has not run yet, it resets the
 * finder's flags, cancels queued requests tagged "REQUEST_TAG_GET_KEY" and reports error -101. If
 * the callback already ran, apiKeyIdle is true and this does nothing.
 */
package com.bridatro.weather.network;

import com.utility.DebugLog;

class ApiKeyTimeout implements Runnable {
    final CurrentLocationFinder finder;

    ApiKeyTimeout(CurrentLocationFinder currentLocationFinder) {
        finder = currentLocationFinder;
    }

    @Override
    public void run() {
        if (!finder.apiKeyIdle) {
            DebugLog.loge("Cancel get API key");
            finder.locating = false;
            finder.apiKeyIdle = true;
            BaseApplication.getInstance().getRequestQueue().cancelAll("REQUEST_TAG_GET_KEY");
            if (finder.listener != null)
                finder.listener.onWeatherError(finder.locationType, -101, "Detect current location failed.");
        }
    }
}
