/*
 * Stores cities, past address searches and weather results as JSON strings in shared preferences
 * and reads them back. Each store is one JSON object or array under a fixed preference key.
 * Searched results are keyed by latitude, "ll" and longitude, with two index maps from
 * diacritic-stripped address names and search keywords to those keys. Weather entities are keyed
 * by coordinate strings or times. saveAddressSearched fills the index maps that searchLocal reads,
 * and searchLocal also scans the stored famous and local city lists. Every method catches its own
 * exceptions and falls back to an empty list, null or no write.
 */
package com.bridatro.weather.database;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.models.FamousCity;
import com.bridatro.weather.models.LocalCity;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.Location.Geometry;
import com.bridatro.weather.models.Location.Location;
import com.bridatro.weather.models.search.SearchAddress;
import com.bridatro.weather.models.search.SearchAddressEntity;
import com.bridatro.weather.models.weather.WeatherEntity;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationModules {

    /**
     * Created on the first call to getInstants. The class has no instance fields, so the shared
     * object only groups the methods.
     */
    private static ApplicationModules applicationModules = null;
    /**
     * Each key holds a single serialized JSON string, which the methods below read whole, modify
     * and write back whole.
     */
    private static final String WEATHER_DATA                    = "WEATHER_DATA";
    private static final String HOURLY_WEATHER_DATA_BY_TIME     = "HOURLY_WEATHER_DATA_BY_TIME";
    private static final String ADDRESS_SEARCHED                = "ADDRESS_SEARCHED";
    private static final String ADDRESS_NAME_SEARCH             = "ADDRESS_NAME_SEARCH";
    private static final String ADDRESS_KEY_SEARCH              = "ADDRESS_KEY_SEARCH";
    private static final String LOCAL_CITIES                    = "LOCAL_CITIES_DATA";
    private static final String FAMOUS_CITIES                   = "FAMOUS_CITIES_DATA";

    public static ApplicationModules getInstants() {
        if (applicationModules==null) applicationModules = new ApplicationModules();
        return applicationModules;
    }

    /**
     * Builds the address list from an optional current-location entry placed first, followed by
     * the saved addresses from Preference.
     */
    public static List<Address> getAddressList(Context context) {
        List<Address> addressList = null;
        try {
            addressList = new ArrayList<>();
            // The current-location entry is added only when the boolean preference
            // KEY_CURRENT_LOCATION is true.
            if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context)) {
                Address currentAddress = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", new TypeToken<Address>() {
                }.getType(), context);
                // A missing stored address, or one with no geometry, is replaced by an empty
                // Address flagged as the current address, so the first slot still holds a
                // current-location entry.
                if (currentAddress==null||currentAddress.getGeometry()==null) {
                    currentAddress = new Address();
                    currentAddress.isCurrentAddress = true;
                }
                addressList.add(currentAddress);
            }
            addressList.addAll(Preference.getAddressList(context));
        } catch (Exception ex) {
            DebugLog.loge(ex);
            addressList = new ArrayList<>();
        }
        return addressList;
    }

    /**
     * Replaces the whole stored list with the serialized argument; a null context or list leaves
     * the stored value as it was.
     */
    public void insertLocalCities(Context context, List<LocalCity> cities) {
        if (context!=null&&cities!=null) {
            SharedPreference.setString(context, LOCAL_CITIES, new Gson().toJson(cities));
        }
    }

    public void insertFamousCity(Context context, List<FamousCity> cities) {
        if (context!=null&&cities!=null) {
            String citiesJson = new Gson().toJson(cities);
            DebugLog.logd("cities: "+cities.size());
            SharedPreference.setString(context, FAMOUS_CITIES, citiesJson);
        }
    }

    /**
     * Returns an empty list when the context is null, nothing has been stored, or the stored text
     * is not valid JSON for the list type.
     */
    public List<LocalCity> getLocalCities(Context context) {
        List<LocalCity> cities = new ArrayList<>();
        if (context!=null) {
            try {
                String citiesJson = SharedPreference.getString(context, LOCAL_CITIES,"");
                if (!citiesJson.isEmpty()) {
                    if (!citiesJson.isEmpty()) {
                        Type type = new TypeToken<List<LocalCity>>(){}.getType();
                        cities = new Gson().fromJson(citiesJson, type);
                    }
                    return cities;
                }
            } catch (JsonSyntaxException e) {
                return cities;
            }
        }
        return cities;
    }

    /**
     * Same read path as getLocalCities, but any exception is logged and the empty list is
     * returned.
     */
    public List<FamousCity> getFamousCities(Context context) {
        List<FamousCity> cities = new ArrayList<>();
        if (context!=null) {
            try {
                String citiesJson = SharedPreference.getString(context, FAMOUS_CITIES,"");
                if (!citiesJson.isEmpty()) {
                    if (!citiesJson.isEmpty()) {
                        Type type = new TypeToken<List<FamousCity>>(){}.getType();
                        cities = new Gson().fromJson(citiesJson, type);
                    }
                    return cities;
                }
            } catch (Exception ex) {
                DebugLog.loge(ex);
            }
        }
        return cities;
    }

    //-------------------------Search local -----------------

    // Matches the keyword against saved searches, famous cities and local cities off the main thread
    public void searchLocal(final Context context, final String keyword, final SearchLocalListener listener) {
        // Results are appended in a fixed order: past searches first, then famous cities, then
        // local cities. Entries from different sources are not merged with each other.
        new AsyncTask<Object, Object, List<Address>>() {
            @Override
            protected List<Address> doInBackground(Object... params) {
                List<Address> addressList = new ArrayList<>();
                searchAddressHaveBeenSearchedInLocal(context, keyword, addressList);
                List<FamousCity> famousCities = getFamousCities(context);
                List<LocalCity> localCities = getLocalCities(context);
                for (int i = 0; i < famousCities.size(); i++) {
                    // isMatch lowercases both sides, so the keyword only needs its diacritics
                    // removed here.
                    if (isMatch(famousCities.get(i).search_name, WeatherUtils.stripDiacritics(keyword))) {
                        Address address = new Address();
                        Location location = new Location(famousCities.get(i).latitude, famousCities.get(i).longitude);
                        address.setFormatted_address(famousCities.get(i).address_name);
                        address.setGeometry(new Geometry(location));
                        addressList.add(address);
                    }
                }
                for (int j = 0; j < localCities.size(); j++) {
                    if (isMatch(localCities.get(j).search_name, WeatherUtils.stripDiacritics(keyword))) {
                        Address address = new Address();
                        Location location = new Location(localCities.get(j).latitude, localCities.get(j).longitude);
                        address.setFormatted_address(localCities.get(j).address_name);
                        address.setGeometry(new Geometry(location));
                        addressList.add(address);
                    }
                }
                return addressList;
            }

            @Override
            protected void onPostExecute(List<Address> addressList) {
                super.onPostExecute(addressList);
                // onPostExecute runs on the main thread. The keyword is passed back with the list
                // so the caller can tell which query the results answer.
                if (listener != null) {
                    listener.onSuccess(keyword, addressList);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Appends to the caller's list instead of returning one. Keys in both index maps are tested
     * against the keyword, and the matching values are coordinate keys into the ADDRESS_SEARCHED
     * object. Collecting them in a HashSet means an address matched by both its name and a search
     * keyword is added once.
     */
    public void searchAddressHaveBeenSearchedInLocal(Context context, String keyword,  List<Address> addressList) {
        try {
            JSONObject rootData = getAddressSearched(context);
            HashSet<String> hashSet = new HashSet<>();
            String mapAddressNameStr = SharedPreference.getString(context, ADDRESS_NAME_SEARCH, "{}");
            String mapKeySearchStr   = SharedPreference.getString(context, ADDRESS_KEY_SEARCH, "{}");
            JSONObject mapAddressName = new JSONObject(mapAddressNameStr);
            JSONObject mapKeySearch   = new JSONObject(mapKeySearchStr);
            Iterator<?> keys = mapAddressName.keys();
            String key          = "";
            while (keys.hasNext()) {
                key = (String) keys.next();
                if (isMatch(key, WeatherUtils.stripDiacritics(keyword))) {
                    hashSet.add(mapAddressName.getString(key));
                }
            }
            keys = mapKeySearch.keys();
            while (keys.hasNext()) {
                key = (String) keys.next();
                if (isMatch(key, WeatherUtils.stripDiacritics(keyword))) {
                    hashSet.add(mapKeySearch.getString(key));
                }
            }
            DebugLog.loge("hashSet: "+hashSet);
            for (String keySearch: hashSet) {
                try {
                    Type type = new TypeToken<SearchAddressEntity>(){}.getType();
                    // A coordinate key with no entry in rootData throws JSONException, which skips
                    // only that key. Result order follows HashSet iteration, not match quality.
                    SearchAddressEntity entity = new Gson().fromJson(String.valueOf(rootData.getJSONObject(keySearch)), type);
                    Address address               = new Address();
                    Location location           = new Location(entity.latitude, entity.longitude);
                    address.setFormatted_address(entity.address_name);
                    address.setGeometry(new Geometry(location));
                    addressList.add(address);
                } catch (JSONException e) {
                    DebugLog.loge(e);
                }
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Matches when the keyword starts any space-separated word of the name. For name "New York",
     * keyword "york " is trimmed to "york", and " new york" contains " york", so it matches;
     * keyword "ork" gives " ork", which is not found. An empty or blank keyword matches every
     * name.
     */
    final boolean isMatch(String name, String keyword) {
        return (" "+name.toLowerCase()).contains(" "+keyword.toLowerCase().trim());
    }

    //----------------------Save location, latlng search --------------

    public void saveAddressSearched(Context context, SearchAddress searchAddress) {
        try {
            if (context!=null&&searchAddress!=null&&searchAddress.results!=null) {
                String addressSearched  = SharedPreference.getString(context, ADDRESS_SEARCHED, "{}");
                String mapAddressNameStr   = SharedPreference.getString(context, ADDRESS_NAME_SEARCH, "{}");
                String mapKeySearchStr  = SharedPreference.getString(context, ADDRESS_KEY_SEARCH, "{}");
                JSONObject rootData = new JSONObject(addressSearched);
                JSONObject mapAddressName = new JSONObject(mapAddressNameStr);
                JSONObject mapKeySearch = new JSONObject(mapKeySearchStr);
                for (int i = 0; i < searchAddress.results.size(); i++) {
                    String address = new Gson().toJson(searchAddress.results.get(i));
                    StringBuilder keyAddress    = new StringBuilder();
                    // The storage key joins latitude, "ll" and longitude. For example, values 21.0
                    // and 105.8 give "21.0ll105.8", and a later save with the same coordinates
                    // replaces that entry.
                    keyAddress.append(searchAddress.results.get(i).latitude).append("ll").append(searchAddress.results.get(i).longitude);
                    rootData.put(keyAddress.toString().trim(), new JSONObject(address));
                    // The name index maps each result's stripped address name to its key. The
                    // keyword index maps the stripped search keyword to a key, and since that
                    // keyword is the same for every result, only the last result's key remains
                    // under it.
                    mapAddressName.put(WeatherUtils.stripDiacritics(searchAddress.results.get(i).address_name), keyAddress.toString().trim());
                    mapKeySearch.put(WeatherUtils.stripDiacritics(searchAddress.key), keyAddress.toString().trim());
                }
                DebugLog.logd("rootData: "+rootData);
                DebugLog.logd("mapAddressName: "+mapAddressName);
                DebugLog.logd("mapKeySearch: "+mapKeySearch);
                // The three maps are written back one after another only after all results are
                // merged. An exception earlier in the loop leaves all three stored values
                // unchanged.
                SharedPreference.setString(context, ADDRESS_SEARCHED, rootData.toString());
                SharedPreference.setString(context, ADDRESS_NAME_SEARCH, mapAddressName.toString());
                SharedPreference.setString(context, ADDRESS_KEY_SEARCH, mapKeySearch.toString());
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Returns an empty object for a null context or unparsable stored text, so callers can query
     * the result without checking for null.
     */
    public JSONObject getAddressSearched(Context context) {
        try {
            if (context!=null) {
               String addressSearched = SharedPreference.getString(context, ADDRESS_SEARCHED, "{}");
               return new JSONObject(addressSearched);
            }
        } catch (Exception e) {

        }
        return new JSONObject();
    }

    //-----------------------------SAVE WEATHER DATA ---------------
    public void saveWeatherData(Context context, Object lat, Object lng, WeatherEntity data) {
        // The key passes both values through Double parsing, so the string "21" and the number
        // 21.0 both become "21.0". The coordinate getWeatherData uses the same normalisation, so
        // the two must change together. A non-numeric value throws NumberFormatException, which is
        // logged, and nothing is saved.
        try {
            if (context!=null&&data!=null) {
                String weatherData  = SharedPreference.getString(context, WEATHER_DATA, "{}");
                JSONObject rootData = new JSONObject(weatherData);
                StringBuilder keyAddress    = new StringBuilder();
                String roundLat = String.valueOf(Double.parseDouble(String.valueOf(lat)));
                String roundLng = String.valueOf(Double.parseDouble(String.valueOf(lng)));
                keyAddress.append(roundLat).append(",").append( roundLng);
                DebugLog.logd("saveWeatherData: "+keyAddress);
                String weatherJson = new Gson().toJson(data);
                rootData.put(keyAddress.toString(), new JSONObject(weatherJson));
                SharedPreference.setString(context, WEATHER_DATA, rootData.toString());
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }
    public void saveWeatherData(Context context, String keyAddress, WeatherEntity data) {
        // Stores under the caller's key exactly as given, so the entry is found only by the
        // string-key getWeatherData with the same text.
        try {
            if (context!=null&&data!=null) {
                String weatherData  = SharedPreference.getString(context, WEATHER_DATA, "{}");
                JSONObject rootData = new JSONObject(weatherData);
                DebugLog.logd("saveWeatherData: "+keyAddress);
                String weatherJson = new Gson().toJson(data);
                rootData.put(keyAddress, new JSONObject(weatherJson));
                SharedPreference.setString(context, WEATHER_DATA, rootData.toString());
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }
    public void saveWeatherData(Context context, Object lat, Object ln, String jsonStr) {
        try {
            // The key is the raw values joined by a comma with no Double normalisation, so 21 and
            // 105 give "21,105". jsonStr must parse as a JSON object, otherwise nothing is
            // written.
            if (context!=null&&jsonStr!=null&&!jsonStr.isEmpty()) {
                String weatherData  = SharedPreference.getString(context, WEATHER_DATA, "{}");
                JSONObject rootData = new JSONObject(weatherData);
                rootData.put(lat+","+ln, new JSONObject(jsonStr));
                SharedPreference.setString(context, WEATHER_DATA, rootData.toString());
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Returns the cached entity for the normalised coordinate key. It returns null when the
     * context is null, no entry exists, or parsing fails, so the caller cannot tell a miss from an
     * error.
     */
    public WeatherEntity getWeatherData(Context context, Object lat, Object ln) {
        try {
            if (context!=null) {
                String weatherData  = SharedPreference.getString(context, WEATHER_DATA, "{}");
                JSONObject rootData = new JSONObject(weatherData);
                StringBuilder keyAddress    = new StringBuilder();
                String roundLat = String.valueOf(Double.parseDouble(String.valueOf(lat)));
                String roundLng = String.valueOf(Double.parseDouble(String.valueOf(ln)));
                keyAddress.append(roundLat).append(",").append( roundLng);
                if (rootData.has(keyAddress.toString())) {
                    DebugLog.logd("Exist data for: "+keyAddress);
                    Type type = new TypeToken<WeatherEntity>(){}.getType();
                    return new Gson().fromJson(String.valueOf(rootData.get(keyAddress.toString())), type);
                }

            }
        } catch (Exception ex) {

        }
        return null;
    }
    /**
     * Looks up the key exactly as given, with the same null results as the coordinate version.
     */
    public WeatherEntity getWeatherData(Context context, String keyAddress) {
        try {
            if (context!=null) {
                String weatherData  = SharedPreference.getString(context, WEATHER_DATA, "{}");
                JSONObject rootData = new JSONObject(weatherData);
                if (rootData.has(keyAddress)) {
                    DebugLog.logd("Exist data for: "+keyAddress);
                    Type type = new TypeToken<WeatherEntity>(){}.getType();
                    return new Gson().fromJson(String.valueOf(rootData.get(keyAddress)), type);
                }

            }
        } catch (Exception ex) {

        }
        return null;
    }

    //-------------------------------SAVE HOURLY WEATHER DATA---------------------
    public void saveHourlyWeatherData(Context context, Object time, WeatherEntity data) {
        // The key is String.valueOf(time), so a Long 3600 and the string "3600" share one entry,
        // but an Integer 5 ("5") and a Double 5.0 ("5.0") do not.
        try {
            if (context!=null&&data!=null) {
                String hourlyWeatherData  = SharedPreference.getString(context, HOURLY_WEATHER_DATA_BY_TIME, "{}");
                JSONObject rootData = new JSONObject(hourlyWeatherData);
                String keySaving   =  String.valueOf(time);
                DebugLog.logd("saveWeatherData: "+keySaving);
                String weatherJson = new Gson().toJson(data);
                rootData.put(keySaving, new JSONObject(weatherJson));
                SharedPreference.setString(context, HOURLY_WEATHER_DATA_BY_TIME, rootData.toString());
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Uses the same String.valueOf key as saveHourlyWeatherData and returns null on a miss or on
     * any failure.
     */
    public WeatherEntity getHourlyWeatherData(Context context, Object time) {
        try {
            if (context!=null) {
                String hourlyWeatherData  = SharedPreference.getString(context, HOURLY_WEATHER_DATA_BY_TIME, "{}");
                JSONObject rootData = new JSONObject(hourlyWeatherData);
                String keySaving   =  String.valueOf(time);
                if (rootData.has(keySaving)) {
                    DebugLog.logd("Exist data for: "+keySaving);
                    Type type = new TypeToken<WeatherEntity>(){}.getType();
                    return new Gson().fromJson(String.valueOf(rootData.get(keySaving)), type);
                }
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    //----------------------------------LISTENERS ---------------------------------
    public interface SearchLocalListener {
        /**
         * Called on the main thread with the keyword and the combined result list, which may be
         * empty and is never null when this runs.
         */
        void onSuccess(String keySearch, List<Address> searchAddress);
    }

}
