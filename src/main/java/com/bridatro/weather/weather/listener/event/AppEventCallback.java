package com.bridatro.weather.weather.listener.event;

/**
 * Told when the distance unit changes (AdConfig.summaryListState).
 */
public interface AppEventCallback {
    void onEvent();
}
