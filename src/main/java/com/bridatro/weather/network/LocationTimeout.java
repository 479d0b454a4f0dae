/*
 * Runs 10 seconds after findCurrentLocation sends the lookup. If networkIdle is still false, it
 * resets the finder's flags, cancels requests tagged "GET_ADDRESS_FROM_NETWORK" and reports error
 * -101. LocationCallback sets networkIdle first, which makes this a no-op.
 */
package com.bridatro.weather.network;

import com.utility.DebugLog;

class LocationTimeout implements Runnable {
    final CurrentLocationFinder finder;

    LocationTimeout(CurrentLocationFinder currentLocationFinder) {
        finder = currentLocationFinder;
    }

    @Override
    public void run() {
        if (!finder.networkIdle) {
            DebugLog.loge("Cancel get location from network");
            finder.locating = false;
            finder.networkIdle = true;
            BaseApplication.getInstance().getRequestQueue().cancelAll("GET_ADDRESS_FROM_NETWORK");
            if (finder.listener != null)
                finder.listener.onWeatherError(finder.locationType, -101, "Detect current location failed.");
        }
    }
}
