/*
 * Handles the main forecast answer for a WeatherRequest. It clears pending and accepts the text
 * only if it contains both "timezone" and "hourly". It then sends the text to the listener or
 * reports error -101, passing the extra captured when the callback was built.
 */
package com.bridatro.weather.network;

class WeatherCallback implements ResultCallback {
    final WeatherRequest owner;
    // The extra of this fetch: a later setExtra on the owner must not relabel its answer.
    final String extra;

    WeatherCallback(WeatherRequest weatherRequest) {
        this.owner = weatherRequest;
        this.extra = weatherRequest.extra;
    }

    @Override
    public void onResult(boolean success, Object data) {
        owner.pending = false;
        if (success) {
            String response = String.valueOf(data);
            // A null payload becomes the text "null" through String.valueOf, so it fails the
            // contains checks instead of throwing.
            if (response == null || response.isEmpty() || !response.contains("timezone") || !response.contains("hourly")) {
                success = false;
            }
        }
        if (success) {
            if (owner.listener != null)
                owner.listener.onWeatherResult(owner.requestType, String.valueOf(data), extra);

        } else {
            if (owner.listener != null)
                owner.listener.onWeatherError(owner.requestType, -101, extra);
        }
    }
}
