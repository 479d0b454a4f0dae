/*
 * Callback fired when the user picks a radar layer type.
 */
package com.bridatro.weather.radar;

import com.bridatro.weather.models.radar.RadarType;

public interface RadarTypeListener {
	void onRadarTypeSelected(RadarType radarType);
}
