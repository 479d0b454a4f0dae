// Stand-in for the private utility library's SharedPreference: the context's default SharedPreferences.
package com.utility;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPreference {

    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
