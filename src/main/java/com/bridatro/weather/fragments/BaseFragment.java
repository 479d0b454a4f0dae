/*
 * Base fragment for the app's screens: onCreate builds a WeatherDataHolder around the fragment and
 * registers it with the temperature, distance and time format listener lists in AdConfig, and
 * onDestroy removes it from the same three lists. The weather, error and unit-change callbacks are
 * empty here, so a subclass only overrides the ones it reacts to. The is...() helpers read
 * settings that other code stores as the strings "true" or "false". getContext is replaced with
 * BaseActivity.getInstance(), so every context use in this class and its subclasses goes through
 * that static instance rather than the attached activity.
 */
package com.bridatro.weather.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridatro.weather.MainActivity;
import com.bridatro.weather.activities.BaseActivity;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.network.RequestType;
import com.bridatro.weather.network.WeatherListener;
import com.bridatro.weather.weather.AdConfig;
import com.bridatro.weather.weather.WeatherDataHolder;
import com.bridatro.weather.weather.listener.event.DistanceUnitListener;
import com.bridatro.weather.weather.listener.hour.TemperatureUnitListener;
import com.bridatro.weather.weather.listener.lifecycle.TimeFormatListener;

public class BaseFragment extends Fragment implements Response.ErrorListener, WeatherListener, DistanceUnitListener, TemperatureUnitListener, TimeFormatListener {

    private WeatherDataHolder weatherPresenter;
    public MainActivity mainActivity = MainActivity.getInstance();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         weatherPresenter = new WeatherDataHolder(this);

        AdConfig.temperatureUnitListeners.addListener(this);
        AdConfig.distanceUnitListeners.addListener(this);
        AdConfig.timeFormatListeners.addListener(this);
    }

    @Override
    public void onDestroy() {

        // Undoes the three registrations made in onCreate before super.onDestroy, so a destroyed
        // fragment is no longer in those lists to be notified of unit or format changes.
        AdConfig.temperatureUnitListeners.removeListener(this);
        AdConfig.distanceUnitListeners.removeListener(this);
        AdConfig.timeFormatListeners.removeListener(this);
        super.onDestroy();
    }



    @Override
    public void onWeatherResult(RequestType type, String msg, String cacheKey) {

    }


    @Override
    public Context getContext() {
        return BaseActivity.getInstance();
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onWeatherError(RequestType request_id, int errorType, String error) {

    }

    @Override
    public void onDistanceUnitChanged() {

    }

    @Override
    public void onClockTick() {

    }

    @Override
    public void onTemperatureUnitChanged() {

    }

    public boolean is12HourFormat() {
        // Boolean.parseBoolean gives true only for "true", ignoring case; a missing key (null) or
        // any other text reads as false.
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", getContext()));
    }

    public boolean isTemperatureEnabled() {
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", getContext()));
    }

    public boolean isDistanceEnabled() {
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", getContext()));
    }

    public void showToast(String message) {
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to makeText.
        Toast.makeText(MainActivity.getInstance(), "" + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTimeFormatChanged() {

    }
}
