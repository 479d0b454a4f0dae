/*
 * Handles the hourly forecast answer for a WeatherRequest. It first clears hourlyPending, which
 * also turns HourlyWeatherTimeout into a no-op. The text counts as valid only if it contains both
 * "timezone" and "hourly". Valid data goes to the listener with the request timestamp as the extra
 * string; anything else becomes error -101 with an empty message.
 */
package com.bridatro.weather.network;

class HourlyWeatherCallback implements ResultCallback {
    final WeatherRequest owner;
    long timestamp;

    HourlyWeatherCallback(WeatherRequest weatherRequest, long timestamp) {
        this.owner = weatherRequest;
        this.timestamp = timestamp;
    }

    @Override
    public void onResult(boolean success, Object data) {
        owner.hourlyPending = false;
        if (success) {
            String response = String.valueOf(data);
            if (response == null || response.isEmpty() || !response.contains("timezone") || !response.contains("hourly")) {
                success = false;
            }
        }
        if (success) {
            if (owner.listener != null)
                owner.listener.onWeatherResult(owner.hourlyRequestType, String.valueOf(data), String.valueOf(timestamp));
        } else {
            if (owner.listener != null)
                owner.listener.onWeatherError(owner.hourlyRequestType, -101, "");
        }
    }
}
