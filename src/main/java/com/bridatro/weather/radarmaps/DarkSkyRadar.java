/*
 * Builds the Dark Sky map choices and turns a chosen layer key plus unit settings into an embed
 * URL. getRadarTypes tags each choice with a DarkSkyLayer name. That name is then passed to
 * toFieldName for the URL field and to getUnitSuffix for the units, and getDarkSkyUrl joins both
 * with the coordinates. All members are static and keep no state between calls.
 */
package com.bridatro.weather.radarmaps;

import android.content.Context;

import com.bridatro.weather.R;
import com.bridatro.weather.models.AppSettings;
import com.bridatro.weather.models.radar.RadarModel;
import com.bridatro.weather.models.radar.RadarType;

import java.util.ArrayList;
import java.util.List;

public class DarkSkyRadar
{
    /**
     * Returns 11 entries in DarkSkyLayer order, each with a label, the enum name as its layer key,
     * and two icon resources; RADAR and PRECIPITATION_RATE share the rain icons.
     */
    public static List<RadarType> getRadarTypes(Context context)
    {
        List<RadarType> radarTypes = new ArrayList<>();

        radarTypes.add(new RadarType(context.getString(R.string.lbl_temperature), DarkSkyLayer.TEMPERATURE.toString(), R.drawable.ic_temperature_radar, R.drawable.ic_temperature_radar_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_fell_live), DarkSkyLayer.APPARENT_TEMPERATURE.toString(), R.drawable.ic_fell_like, R.drawable.ic_fell_like_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_radar), DarkSkyLayer.RADAR.toString(), R.drawable.ic_rain,  R.drawable.ic_rain_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_forecast), DarkSkyLayer.PRECIPITATION_RATE.toString(), R.drawable.ic_rain,  R.drawable.ic_rain_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_wind_speed), DarkSkyLayer.WIND_SPEED.toString(), R.drawable.ic_wind, R.drawable.ic_wind_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_wind_gust), DarkSkyLayer.WIND_GUST.toString(), R.drawable.ic_wind_gusts, R.drawable.ic_wind_gusts_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_dew_point), DarkSkyLayer.DEW_POINT.toString(), R.drawable.ic_swell, R.drawable.ic_swell_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_index_uv), DarkSkyLayer.UV_INDEX.toString(), R.drawable.ic_uv_index, R.drawable.ic_uv_index_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_msl_pressure), DarkSkyLayer.SEA_LEVEL_PRESSURE.toString(), R.drawable.ic_perssure, R.drawable.ic_perssure_active));
        // The regex removes every colon from the ozone label text.
        radarTypes.add(new RadarType(context.getString(R.string.lbl_ozone).replaceAll("\\:", ""), DarkSkyLayer.OZONE.toString(), R.drawable.ic_ozone, R.drawable.ic_ozone_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_emoji), DarkSkyLayer.EMOJI.toString(), R.drawable.ic_low_cloud, R.drawable.ic_low_cloud_active));

        return  radarTypes;
    }

    /**
     * Maps a layer key to the Dark Sky field name by comparing it with each enum name. Only the
     * TEMPERATURE check is case-sensitive; the rest ignore case, so "wind_gust" also gives
     * "wind_gust". An unmatched key falls back to "temperature", and a null key throws.
     */
    public static String toFieldName(String layer_name)
    {
        String field_name = "temperature";

        if (layer_name.equals(DarkSkyLayer.TEMPERATURE.toString()))
            field_name = "temperature";
        else if (layer_name.equalsIgnoreCase(DarkSkyLayer.APPARENT_TEMPERATURE.toString()))
            field_name =  "apparent_temperature";
        else if (layer_name.equalsIgnoreCase(DarkSkyLayer.RADAR.toString()))
            field_name =  "radar";
        else if (layer_name.equalsIgnoreCase(DarkSkyLayer.PRECIPITATION_RATE.toString()))
            field_name = "precipitation_rate";
        else if (layer_name.equalsIgnoreCase(DarkSkyLayer.WIND_SPEED.toString()))
            field_name =  "wind_speed";
        else if (layer_name.equalsIgnoreCase(DarkSkyLayer.WIND_GUST.toString()))
            field_name = "wind_gust";
        else if (layer_name.equalsIgnoreCase(DarkSkyLayer.DEW_POINT.toString()))
            field_name = "dew_point";
        else if (layer_name.equalsIgnoreCase(DarkSkyLayer.UV_INDEX.toString()))
            field_name =  "uv_index";
        else if (layer_name.equalsIgnoreCase(DarkSkyLayer.SEA_LEVEL_PRESSURE.toString()))
            field_name = "sea_level_pressure";
        else if (layer_name.equalsIgnoreCase(DarkSkyLayer.OZONE.toString()))
            field_name = "ozone";
        else if (layer_name.equalsIgnoreCase(DarkSkyLayer.EMOJI.toString()))
            field_name =  "emoji";
        return field_name;
    }

    /**
     * Temperature layers read the temperature setting, while wind and rain layers read the
     * wind-speed setting. Any other key, recognised or not, gets "_hpa", so UV_INDEX yields
     * "_hpa". The settings field read by the chosen branch must be non-null.
     */
    public static String getUnitSuffix(AppSettings appSettings, String layer_name)
    {
        String suffix = "";

        if (layer_name.equalsIgnoreCase(DarkSkyLayer.TEMPERATURE.toString()) ||
            layer_name.equalsIgnoreCase(DarkSkyLayer.APPARENT_TEMPERATURE.toString()))
        {
            suffix = (appSettings.temperature.equalsIgnoreCase("F")) ? "_f" : "_c";
        }
        else if (layer_name.equalsIgnoreCase(DarkSkyLayer.WIND_SPEED.toString()) ||
                 layer_name.equalsIgnoreCase(DarkSkyLayer.WIND_GUST.toString()))
        {
            suffix = (appSettings.windSpeed.equalsIgnoreCase("Mph")) ? "_mph" : "_kmph";
        }
        else if (layer_name.equalsIgnoreCase(DarkSkyLayer.RADAR.toString()) ||
                 layer_name.equalsIgnoreCase(DarkSkyLayer.PRECIPITATION_RATE.toString()))
        {
            // Imperial (Mph) users get inches per hour, others millimetres per hour
            suffix = (appSettings.windSpeed.equalsIgnoreCase("Mph")) ? "_inph" : "_mmph";
        }
        else
        {
            suffix = "_hpa";
        }

        return suffix;
    }

    /**
     * Builds 20 consecutive ranges of width 5 covering -50 to 50. The loop runs for -50, -45, …,
     * 45, giving (-50,-45) up to (45,50).
     */
    public static List<RadarModel> getRadarModels( )
    {
        List<RadarModel> items = new ArrayList<>();

        int boundStart = -50;
        for (int index= boundStart;index<50;index+=5)
        {
            items.add(new RadarModel(index, (index + 5)));
        }

        return  items;
    }

    public static String getDarkSkyUrl(String layer_name, double latitude, double longitude, String suffix)
    {
        StringBuilder sb  = new StringBuilder();
        sb.append("https://maps.darksky.net/");

        try {
            sb.append("@").append(layer_name);
            sb.append(",").append(latitude);
            sb.append(",").append(longitude);
            sb.append(",").append("7.js");
            sb.append("?embed=true&timeControl=false&fieldControl=false");
            sb.append("&defaultField=").append(layer_name);
            sb.append("&defaultUnits=").append(suffix);
        } catch (Exception e) {}
        return sb.toString().trim();
    }
}
