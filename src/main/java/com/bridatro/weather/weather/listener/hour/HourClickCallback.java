package com.bridatro.weather.weather.listener.hour;

/**
 * Told when the temperature unit changes (AdConfig.hourListState).
 */
public interface HourClickCallback {
    void onClick2();
}
