/*
 * Static helpers that read and write app settings through Android SharedPreferences, committing
 * every write before returning. Most methods use the default shared preferences of the Context the
 * caller passes in. The boolean pair instead keeps each value in its own private file named after
 * its key, so those values are only reachable through the boolean helpers. Objects are stored as
 * Gson JSON strings and read back with a Type the caller supplies.
 */
package com.bridatro.weather.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class PreferenceHelper {
    private static final String PREFERENCE_NAME = "preference";
    private static final String RADAR_TYPE = "RADAR_TYPE";
    private static String TAG = "PreferenceHelper";
    private static Context context;

    private PreferenceHelper() {
    }

    private static SharedPreferences getPreference() {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBooleanSPR(String key, boolean value, Context context) {
        // The key doubles as the file name, so each boolean lives in a separate private
        // preferences file rather than in the default one.
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // commit() writes synchronously and returns only after the write completes, unlike
        // apply().
        editor.commit();
    }

    public static boolean getBooleanSPR(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Reads from the same per-key file that saveBooleanSPR writes, and returns false when the
        // key was never saved.
        return sp.getBoolean(key, false);
    }

    public static void saveStringSPR(String key, String value, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveObjectSPR(Object obj, String key, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        // The object is serialized to JSON and stored as a plain string under the key;
        // getObjectSPR reverses this.
        String jsonObjectString = gson.toJson(obj);
        editor.putString(key, jsonObjectString);
        editor.commit();
    }

    public static Object getObjectSPR(String key, Type type, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The caller's Type tells Gson what to build, which lets generic types that a Class cannot
        // express be restored; callers cast the returned Object.
        return new Gson().fromJson(sp.getString(key, ""), type);
    }

    public static String getStringKey(String key, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "fail" when the key is absent; callers that pass the result to
        // Boolean.parseBoolean get false, because only "true" in any case parses as true.
        return sp.getString(key, "fail");
    }

    public static void saveIntSPR(String key, int value, Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntSPR(String key, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(key, 0);
    }

    public static void saveApiKeyFindLocation(Context context, String apiKey) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("API_KEY", apiKey);
        editor.commit();
    }

    public static String getApiKeyFindLocation(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("API_KEY", "");
    }

    public static String getRadarType(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to "TEMPERATURE" until setRadarType stores another value under the same key.
        return preferences.getString(RADAR_TYPE, "TEMPERATURE");
    }

    public static void setRadarType(Context context, String radarType) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(RADAR_TYPE, radarType);
        editor.commit();
    }
}
