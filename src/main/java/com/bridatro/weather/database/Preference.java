/*
 * Keeps the saved address list as one Gson-serialized JSON array in a private preferences file.
 * Each changing call reads the whole list through getAddressList, modifies it, and rewrites it
 * through saveDataBase with a synchronous commit.
 */
package com.bridatro.weather.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bridatro.weather.models.Location.Address;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Preference {

    public static final String PREFS_NAME = "com.droidteam.weather.WEATHER_APP";
    public static final String WEATHER_LIST = "WEATHER_LIST";

    public static void saveDataBase(Context context, List<Address> favorites) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String jsonWeatherList = gson.toJson(favorites);
        editor.putString(WEATHER_LIST, jsonWeatherList);
        editor.commit();
    }

    public static void addDataBase(Context context, Address address) {
        List<Address> addressList = getAddressList(context);
        if (addressList == null) {
            addressList = new ArrayList<>();
        }
        addressList.add(address);
        saveDataBase(context, addressList);
    }

    /**
     * index is a position in this stored list only. ApplicationModules.getAddressList puts a
     * current-location entry in front when that flag is set, which shifts its positions by one.
     */
    public static void removeDataBase(Context context, int index) {
        List<Address> addressList = getAddressList(context);
        if (addressList != null) {
            addressList.remove(index);
            saveDataBase(context, addressList);
        }
    }

    public static void removeAddressInDB(Context context, String formattedAddress) {
        List<Address> addressList = getAddressList(context);
        if (addressList != null) {
            for (int i = 0; i < addressList.size(); i++) {
                // Only the first address whose formatted address equals the argument is removed,
                // and the list is saved again even when nothing matched.
                if (addressList.get(i).getFormatted_address().equals(formattedAddress)) {
                    addressList.remove(i);
                    break;
                }
            }
            saveDataBase(context, addressList);
        }
    }

    /**
     * Returns a new mutable list, which is empty when nothing has been stored under WEATHER_LIST.
     */
    public static ArrayList<Address> getAddressList(Context context) {
        ArrayList<Address> savedAddress;
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(WEATHER_LIST)) {
            String jsonWeatherList = sharedPreferences.getString(WEATHER_LIST, null);
            Address[] address = new Gson().fromJson(jsonWeatherList, Address[].class);
            savedAddress = new ArrayList<>(Arrays.asList(address));
        } else {
            savedAddress = new ArrayList<>();
        }
        return savedAddress;
    }
}
