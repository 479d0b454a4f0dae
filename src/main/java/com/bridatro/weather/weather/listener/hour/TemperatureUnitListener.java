/*
 * A single no-argument callback: the new unit is not passed, so the receiver must read the setting
 * itself.
 */
package com.bridatro.weather.weather.listener.hour;

/**
 * Told when the temperature unit changes (AdConfig.temperatureUnitListeners).
 */
public interface TemperatureUnitListener {
    void onTemperatureUnitChanged();
}
