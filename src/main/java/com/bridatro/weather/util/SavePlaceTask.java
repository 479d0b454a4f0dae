/*
 * Background task that adds one GeoPlace to the GEO_PLACES JSON map in shared preferences, keyed
 * by its "latitude,longitude" string.
 */
package com.bridatro.weather.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.bridatro.weather.models.GeoPlace;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import org.json.JSONObject;

final class SavePlaceTask extends AsyncTask<Void, Void, Void> {

    final Context context;
    final GeoPlace place;

    SavePlaceTask(Context context, GeoPlace place) {
        this.context = context;
        this.place = place;
    }


    @Override
    protected Void doInBackground(Void... params) {
        String jsonGEOPlaces = SharedPreference.getString(context, "GEO_PLACES", "{}");
        try {
            JSONObject jsonObject = new JSONObject(jsonGEOPlaces);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(place.latitude).append(",").append(place.longitude);
            // An existing entry under the same key is kept, so a place is written only once and
            // never updated here.
            if (!jsonObject.has(stringBuilder.toString().trim())) {
                JSONObject placeObject = new JSONObject(new Gson().toJson(place));
                DebugLog.loge("Save Place:\n" + placeObject.toString());
                jsonObject.put(stringBuilder.toString().trim(), placeObject);
                // The whole map is read, extended and written back as one string.
                SharedPreference.setString(context, "GEO_PLACES", jsonObject.toString());
            }
        } catch (Exception e) {
            // A null place or bad stored JSON is logged, and nothing is saved.
            DebugLog.loge(e);
        }
        return null;
    }
}
