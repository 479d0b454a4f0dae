/*
 * Stores and reads one integer position through PreferenceHelper under the key "POSITION". Both
 * methods need a Context to reach the preferences, and they share the same key, so a value saved
 * by one is the value the other reads.
 */
package com.bridatro.weather.models;

import android.content.Context;

import com.bridatro.weather.database.PreferenceHelper;

public class LocationPrefereceHelper {
    private static final String KEY_LOCATION = "POSITION";
    public void setLocationPosition(int position, Context context) {
        PreferenceHelper.saveIntSPR(KEY_LOCATION, position, context);
    }

    public int  getLocationPosition(Context context) {

        return PreferenceHelper.getIntSPR(KEY_LOCATION, context);
    }
}
