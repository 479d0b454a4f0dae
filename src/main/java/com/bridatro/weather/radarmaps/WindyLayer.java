/*
 * Layer keys tagging the Windy map choices; Windy converts them to overlay ids.
 */
package com.bridatro.weather.radarmaps;

public enum WindyLayer
{
    WIND,
    RAIN_SNOW,
    TEMPERATURE,
    CLOUDS,
    HUMIDITY,
    PRESSURE,
    WAVES,
    CURRENTS
}
