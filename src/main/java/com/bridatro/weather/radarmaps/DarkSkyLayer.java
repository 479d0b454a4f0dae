/*
 * Layer keys whose names tag the Dark Sky map choices and select URL fields.
 */
package com.bridatro.weather.radarmaps;

enum DarkSkyLayer
{
    TEMPERATURE,
    APPARENT_TEMPERATURE,
    RADAR,
    PRECIPITATION_RATE,
    WIND_SPEED,
    WIND_GUST,
    DEW_POINT,
    UV_INDEX,
    SEA_LEVEL_PRESSURE,
    OZONE,
    EMOJI
}
