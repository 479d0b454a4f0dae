/*
 * Stores and loads geocoded places and fills the city tables. Places are kept as one JSON object
 * in shared preferences under GEO_PLACES, keyed by "lat,lng". saveGeoPlace hands the write to
 * SavePlaceTask on a thread pool, and loadGeoPlace reads the entry back synchronously with Gson.
 * City data arrives as text whose rows are separated by the literal "[dev]" and whose columns are
 * separated by ";". It is parsed into FamousCity or LocalCity objects and passed in one batch to
 * ApplicationModules.
 */
package com.bridatro.weather.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.bridatro.weather.database.ApplicationModules;
import com.bridatro.weather.models.FamousCity;
import com.bridatro.weather.models.GeoPlace;
import com.bridatro.weather.models.LocalCity;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CityDataHelper {


    public static void saveGeoPlace(Context context, GeoPlace place) {
        // The write happens asynchronously, so a loadGeoPlace issued right after may not see the
        // place yet.
        new SavePlaceTask(context, place).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static GeoPlace loadGeoPlace(Context applicationContext, String lat, String lng) {
        GeoPlace place = null;
        StringBuilder stringBuilder = new StringBuilder();
        String jsonGEOPlaces = SharedPreference.getString(applicationContext, "GEO_PLACES", "{}");

        // The key must match, character for character, the one SavePlaceTask builds from the
        // place's latitude and longitude; e.g. "10.5" and "10.50" name different entries.
        stringBuilder.append(lat).append(",").append(lng);
        try {
            JSONObject jsonObject = new JSONObject(jsonGEOPlaces);
            if (jsonObject.has(stringBuilder.toString().trim())) {
                jsonObject = jsonObject.getJSONObject(stringBuilder.toString().trim());
                Type type = new PlaceTypeToken().getType();
                place = new Gson().fromJson(String.valueOf(jsonObject), type);
                DebugLog.loge("Get Place:\n" + jsonObject);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }

        return place;
    }

    public static void importLocalCitiesIfEmpty(Context context, String country) {
        try {
            if (context == null || country == null || country.isEmpty())
                return;

            boolean doImport = false;
            // Only countries listed in CountryList, compared without regard to case, are imported.
            for (int i = 0; i < CountryList.COUNTRIES.length; i++) {
                if (CountryList.COUNTRIES[i].equalsIgnoreCase(country)) {
                    doImport = true;
                    break;
                }
            }
            if (!doImport)
                return;

            List<LocalCity> localCities = ApplicationModules.getInstants().getLocalCities(context);
            // Import runs only while the local city table is empty, so it happens once until that
            // table is cleared.
            if (localCities == null || localCities.isEmpty()) {

                String cityFile = WeatherUtils.readCityFile(context, country);
                insertLocalCities(context, cityFile);
            }

        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    public static void insertFamousCities(Context context, String data) {
        try {

            DebugLog.logd("insertFamousCities: \n" + data);

            if (context == null || data == null || data.isEmpty()) return;

            // Example row: 0;"France";"Paris";"48.85";"2.35" gives the address "Paris, France" at
            // 48.85, 2.35. Column 0 is never read, and quotes are stripped from every column that
            // is used.
            String[] rows = data.split("\\[dev\\]");

            List<FamousCity> cities = new ArrayList<>();

            for (int i = 0; i < rows.length; i++) {
                try {
                    String[] columns = rows[i].split("\\;");

                    String countryName = columns[1].replaceAll("\"", ""); //   country name
                    String cityName = columns[2].replaceAll("\"", ""); //   city name
                    String addressName = cityName + ", " + countryName;

                    double lat = Double.parseDouble(columns[3].replaceAll("\"", ""));
                    double lng = Double.parseDouble(columns[4].replaceAll("\"", ""));


                    // A row for a whole country uses the country name alone.
                    if (cityName.equals(countryName))
                        addressName = countryName;

                    FamousCity city = new FamousCity();
                    city.address_name = addressName;
                    city.search_name = WeatherUtils.stripDiacritics(addressName);
                    city.city_name = cityName;
                    city.country_name = countryName;
                    city.latitude = lat;
                    city.longitude = lng;

                    cities.add(city);


                } catch (NumberFormatException e) {
                    // A bad coordinate skips just that row. A row with fewer than five columns
                    // throws outside this catch, so the outer handler ends the call and nothing is
                    // inserted.
                    DebugLog.loge(e);
                }
            }

            // All parsed rows go to the database in one call, and only after the whole text has
            // been read.
            ApplicationModules.getInstants().insertFamousCity(context, cities);
        } catch (Exception e) {
            DebugLog.loge(e);
        }

    }

    public static void insertLocalCities(Context context, String data) {

        try {

            if (context == null || data == null || data.isEmpty()) return;

            // Same row format as insertFamousCities, except that a country-only row keeps the form
            // "Name, Name".
            String[] rows = data.split("\\[dev\\]");

            List<LocalCity> cities = new ArrayList<>();

            for (int i = 0; i < rows.length; i++) {
                try {
                    String[] columns = rows[i].split("\\;");

                    String countryName = columns[1].replaceAll("\"", ""); //   country name
                    String cityName = columns[2].replaceAll("\"", ""); //   city name
                    String addressName = cityName + ", " + countryName;

                    double lat = Double.parseDouble(columns[3].replaceAll("\"", ""));
                    double lng = Double.parseDouble(columns[4].replaceAll("\"", ""));

                    LocalCity city = new LocalCity();
                    city.address_name = addressName;
                    city.search_name = WeatherUtils.stripDiacritics(addressName);
                    city.city_name = cityName;
                    city.country_name = countryName;
                    city.latitude = lat;
                    city.longitude = lng;

                    cities.add(city);


                } catch (NumberFormatException e) {
                    DebugLog.loge(e);
                }
            }

            ApplicationModules.getInstants().insertLocalCities(context, cities);
        } catch (Exception e) {
            DebugLog.loge(e);
        }

    }


}
