/*
 * Ends the IP lookup for CurrentLocationFinder. It marks the finder idle and not locating and
 * removes both timeouts. It then passes the response text to the listener with an empty extra on
 * success, or reports error -101 on failure.
 */
package com.bridatro.weather.network;

class LocationCallback implements ResultCallback {
    final CurrentLocationFinder finder;

    LocationCallback(CurrentLocationFinder currentLocationFinder) {
        this.finder = currentLocationFinder;
    }

    @Override
    public void onResult(boolean success, Object data) {
        finder.locating = false;
        finder.networkIdle = true;
        finder.handler.removeCallbacks(finder.networkTimeout);
        finder.handler.removeCallbacks(finder.apiKeyTimeout);

        if (success) {
            finder.listener.onWeatherResult(finder.locationType, String.valueOf(data), "");
        } else {
            if (finder.listener != null)
                finder.listener.onWeatherError(finder.locationType, -101, "Detect current location failed.");
        }
    }
}
