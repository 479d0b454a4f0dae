/*
 * Switches between the Windy and Dark Sky providers through one shared static flag. Layer keys
 * from getRadarTypes are meaningful to getRadarUrl only while the flag keeps the same value
 * between the two calls.
 */
package com.bridatro.weather.radarmaps;

import android.content.Context;

import com.bridatro.weather.models.AppSettings;
import com.bridatro.weather.models.radar.RadarType;

import java.util.List;

public class RadarSource
{
    // Selects Windy maps; otherwise Dark Sky maps are used
    public static boolean useWindy = true;

    public static List<RadarType> getRadarTypes(Context context)
    {
        return (useWindy) ? Windy.getRadarTypes(context) : DarkSkyRadar.getRadarTypes(context);
    }

    /**
     * The result is HTML page markup for Windy but a plain address for Dark Sky. layer_name is the
     * raw enum name from getRadarTypes, and each provider converts it itself.
     */
    public static String getRadarUrl(String layer_name, double latitude, double longitude, AppSettings appSettings)
    {
        if (useWindy)
            return Windy.getWindyHtml(Windy.toLayerName(layer_name), latitude, longitude, Windy.getUnits(appSettings, layer_name));
        else
            return DarkSkyRadar.getDarkSkyUrl(DarkSkyRadar.toFieldName(layer_name), latitude, longitude, DarkSkyRadar.getUnitSuffix(appSettings, layer_name));
    }
}
