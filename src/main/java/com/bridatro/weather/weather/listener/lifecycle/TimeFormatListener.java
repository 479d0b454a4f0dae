/*
 * Two no-argument callbacks share one listener list, so a single registration receives both format
 * changes and the periodic clock ticks.
 */
package com.bridatro.weather.weather.listener.lifecycle;

/**
 * Told when the time format changes (onTimeFormatChanged) and on each clock tick (onClockTick),
 * through AdConfig.timeFormatListeners.
 */
public interface TimeFormatListener {
    void onTimeFormatChanged();

    void onClockTick();
}
