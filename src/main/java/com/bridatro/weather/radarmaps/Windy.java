/*
 * Describes the Windy map choices and renders a self-contained HTML page that embeds the chosen
 * overlay. getRadarTypes tags each choice with a WindyLayer name. That name is converted with
 * toLayerName for the overlay and with getUnits for the metric, and both are passed to
 * getWindyHtml, whose page also takes its size from the shared width and height fields.
 * getLayerLabel returns the same labels as getRadarTypes for a single key.
 */
package com.bridatro.weather.radarmaps;

import android.content.Context;

import com.bridatro.weather.R;
import com.bridatro.weather.models.AppSettings;
import com.bridatro.weather.models.radar.RadarType;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class Windy
{
    /**
     * Map size in pixels, written into the page CSS by getWindyHtml; being static and mutable, a
     * change affects every page built afterwards.
     */
    public static int width = 360;
    public static int height = 560;

    /**
     * Converts a WindyLayer name to the overlay id used in the page script, for example HUMIDITY
     * becomes "rh". Only the WIND check is case-sensitive, and an unknown key falls back to
     * "temp".
     */
    public static String toLayerName(String layer_name)
    {
        String layer = "temp";
        if (layer_name.equals(WindyLayer.WIND.toString()))
            layer = "wind";
        else if (layer_name.equalsIgnoreCase(WindyLayer.RAIN_SNOW.toString()))
            layer = "rain";
        else if (layer_name.equalsIgnoreCase(WindyLayer.TEMPERATURE.toString()))
            layer = "temp";
        else if (layer_name.equalsIgnoreCase(WindyLayer.CLOUDS.toString()))
            layer = "clouds";
        else if (layer_name.equalsIgnoreCase(WindyLayer.HUMIDITY.toString()))
            layer = "rh";
        else if (layer_name.equalsIgnoreCase(WindyLayer.PRESSURE.toString()))
            layer = "pressure";
        else if (layer_name.equalsIgnoreCase(WindyLayer.WAVES.toString()))
            layer = "waves";
        else if (layer_name.equalsIgnoreCase(WindyLayer.CURRENTS.toString()))
            layer = "currents";

        return layer;
    }

    /**
     * Expects the raw WindyLayer name, not the converted overlay id. Temperature follows the
     * temperature setting; wind, pressure, clouds and waves follow the wind-speed setting as
     * imperial or metric, so "Mph" makes PRESSURE "inHg". RAIN_SNOW, HUMIDITY, CURRENTS and
     * unknown keys keep "hPa".
     */
    public static String getUnits(AppSettings appSettings, String layer_name)
    {
        String unit = "hPa";

        if (layer_name.equalsIgnoreCase(WindyLayer.TEMPERATURE.toString()))
            unit = (appSettings.temperature.equalsIgnoreCase("F")) ? "°F" : "°C";
        else if (layer_name.equalsIgnoreCase(WindyLayer.WIND.toString()))
            unit = (appSettings.windSpeed.equalsIgnoreCase("Mph")) ? "mph" : "km/h";
        else if (layer_name.equalsIgnoreCase(WindyLayer.PRESSURE.toString()))
            unit = (appSettings.windSpeed.equalsIgnoreCase("Mph")) ? "inHg" : "hPa";
        else if (layer_name.equalsIgnoreCase(WindyLayer.CLOUDS.toString()))
            unit = (appSettings.windSpeed.equalsIgnoreCase("Mph")) ? "in" : "mm";
        else if (layer_name.equalsIgnoreCase(WindyLayer.WAVES.toString()))
            unit = (appSettings.windSpeed.equalsIgnoreCase("Mph")) ? "ft" : "m";

        return  unit;
    }

    /**
     * Returns eight entries in WindyLayer order; colons are stripped from the wind and humidity
     * labels, matching getLayerLabel.
     */
    public static List<RadarType> getRadarTypes(Context context)
    {
        List<RadarType> radarTypes = new ArrayList<>();

        radarTypes.add(new RadarType(context.getString(R.string.wind).replaceAll("\\:", ""), WindyLayer.WIND.toString(), R.drawable.ic_wind, R.drawable.ic_wind_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_rain_snow), WindyLayer.RAIN_SNOW.toString(), R.drawable.ic_rain,  R.drawable.ic_rain_active));
        radarTypes.add(new RadarType(context.getString(R.string.settings_temperature), WindyLayer.TEMPERATURE.toString(), R.drawable.ic_temperature_radar, R.drawable.ic_temperature_radar_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_clouds), WindyLayer.CLOUDS.toString(), R.drawable.ic_clouds_radar, R.drawable.ic_clouds_radar_active));
        radarTypes.add(new RadarType(context.getString(R.string.details_weather_humidity).replaceAll("\\:", ""), WindyLayer.HUMIDITY.toString(), R.drawable.ic_humidity, R.drawable.ic_humidity_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_pressure), WindyLayer.PRESSURE.toString(), R.drawable.ic_perssure, R.drawable.ic_perssure_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_waves), WindyLayer.WAVES.toString(), R.drawable.ic_waves, R.drawable.ic_waves_active));
        radarTypes.add(new RadarType(context.getString(R.string.lbl_currents), WindyLayer.CURRENTS.toString(), R.drawable.ic_currents, R.drawable.ic_currents_active));

        return  radarTypes;
    }

    /**
     * Gives the label for one key from the same strings as getRadarTypes, so both must be edited
     * together; an unknown key yields an empty string.
     */
    public static String getLayerLabel(Context context, String layer_name)
    {
        String layer_label = "";

        if (layer_name.equals(WindyLayer.WIND.toString()))
            layer_label= context.getString(R.string.wind).replaceAll("\\:", "");
        else if (layer_name.equalsIgnoreCase(WindyLayer.RAIN_SNOW.toString()))
            layer_label = context.getString(R.string.lbl_rain_snow);
        else if (layer_name.equalsIgnoreCase(WindyLayer.TEMPERATURE.toString()))
            layer_label = context.getString(R.string.settings_temperature);
        else if (layer_name.equalsIgnoreCase(WindyLayer.CLOUDS.toString()))
            layer_label = context.getString(R.string.lbl_clouds);
        else if (layer_name.equalsIgnoreCase(WindyLayer.HUMIDITY.toString()))
            layer_label = context.getString(R.string.details_weather_humidity).replaceAll("\\:", "");
        else if (layer_name.equalsIgnoreCase(WindyLayer.PRESSURE.toString()))
            layer_label = context.getString(R.string.lbl_pressure);
        else if (layer_name.equalsIgnoreCase(WindyLayer.WAVES.toString()))
            layer_label = context.getString(R.string.lbl_waves);
        else if (layer_name.equalsIgnoreCase(WindyLayer.CURRENTS.toString()))
            layer_label = context.getString(R.string.lbl_currents);

        return layer_label;
    }

    /**
     * radar_type must already be an overlay id from toLayerName, because it is compared with "rh"
     * and inserted as a property name in W.overlays. For ("wind", 40.5, -3.7, "km/h") the script
     * calls W.setOverlay('wind'), W.overlays.wind.setMetric('km/h') and W.setLevel('surface').
     */
    public static String getWindyHtml(String radar_type, double latitude, double longitude, String units)
    {
        DebugLog.loge("radar_type: " + radar_type);
        // Humidity is shown at the 550h level, everything else at the surface
        String altitude_level = (radar_type.equals("rh")) ? "550h" : "surface";

        StringBuilder sb = new StringBuilder();
        // Leaflet loads in the head. The inline script declaring windytyInit (coordinates, zoom 7)
        // and windytyMain comes before the async boot script tag, so both are defined before that
        // script can run.
        sb.append("<html>\n" +
                "  <head>\n" +
                "    <script src=\"https://cdnjs.cloudflare.com/ajax/libs/leaflet/0.7.7/leaflet.js\"></script>\n" +
                "    <style type=\"text/css\">\n" +
                "      #windyty {    height: " + height + "px; width: " + width + "px; \n" +
                "                    margin-left: -8px; margin-right: 8px;\n" +
                "                    position: relative;\n" +
                "                    margin-top: -8px; }\n" +
                "    </style>\n" +
                "  </head>\n" +
                "  <body>\n" +
                "    <div id=\"windyty\"></div>\n" +
                "    \n" +
                "    <script type=\"text/javascript\">\n" +
                "          \n" +
                "      var windytyInit = {\n" +
                "        key: 'YOUR_WINDY_API_KEY',\n" +
                "        lat: " + latitude + ", lon: " + longitude + ", zoom: 7,\n" +
                "      }  \n" +
                "\n" +
                "      function windytyMain(map) {\n" +
                "\t  \n" +
                "\t\tW.setOverlay('" + radar_type + "');\n" +
                "\t\tW.overlays." + radar_type + ".setMetric('" + units + "');\n" +
                "\t\tW.setLevel('" + altitude_level + "');\n" +
                "        \n" +
                "      }\n" +
                "    </script>\n" +
                "    \n" +
                "\n" +
                "    <script async defer src=\"https://api.windytv.com/v2.3/boot.js\"></script> \n" +
                "  </body>\n" +
                "</html>");

        return sb.toString();
    }
}
