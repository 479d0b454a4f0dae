/*
 * Callback for a radar type picked in the type menu.
 */
package com.bridatro.weather.radar.view;

import com.bridatro.weather.models.radar.RadarType;

public interface RadarTypeListener {
    void onRadarTypeSelected(RadarType type);
}
