/*
 * A single no-argument callback: the new unit is not passed, only the fact that it changed.
 */
package com.bridatro.weather.weather.listener.event;

/**
 * Told when the distance unit changes (AdConfig.distanceUnitListeners).
 */
public interface DistanceUnitListener {
    void onDistanceUnitChanged();
}
