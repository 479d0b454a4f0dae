package com.bridatro.weather.weather.listener.lifecycle;

/**
 * Told when the time format changes (onUpdate) and on each clock tick (onStop2), through
 * AdConfig.dayListState.
 */
public interface WeatherLifecycleCallback {
    void onUpdate();

    void onStop2();
}
