/*
 * Keeps one weather notification (id 1100) up to date for a single saved place each time the
 * service handles an intent. refreshWeather picks the place: the address stored under
 * KEY_OBJECT_ADDRESS when current-location mode is on, otherwise the first entry of the saved
 * address list. It shows the notification from locally stored weather at once. When that data is
 * 15 minutes old or more and the network is up, it requests new data, and onWeatherResult shows
 * and stores the fresh values. The weather, address and addressName fields carry state from
 * refreshWeather to that callback.
 */
package com.bridatro.weather.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridatro.weather.MainActivity;
import com.bridatro.weather.database.ApplicationModules;
import com.bridatro.weather.database.Preference;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.weather.Currently;
import com.bridatro.weather.models.weather.WeatherEntity;
import com.bridatro.weather.network.RequestType;
import com.bridatro.weather.network.WeatherListener;
import com.bridatro.weather.network.WeatherRequest;
import com.bridatro.weather.util.WeatherUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.lang.reflect.Type;

public class AlarmService extends IntentService implements Response.ErrorListener, WeatherListener {

    /**
     * Last weather loaded or parsed; while it is null, showWeatherNotification posts nothing.
     */
    private WeatherEntity weather;

    private Address address = new Address();

    private String addressName;

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        refreshWeather();
    }

    /**
     * The text is the rounded Celsius value plus the translated summary, so a converted 21.6
     * becomes "22°C (summary)". FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with
     * request code 0. The fixed id 1100 makes each call replace the previous notification instead
     * of adding another.
     */
    private void showWeatherNotification() {
        Intent showWeatherScreen = new Intent(this, MainActivity.class);
        showWeatherScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (weather != null) {
            Currently currently = weather.getCurrently();
            String weatherSummary = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) + "°C" +
                    " (" + WeatherUtils.translateSummary(currently.getSummary(), this) + ")";
            int icon = WeatherUtils.getWeatherIconMax(currently.getIcon());

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, showWeatherScreen, PendingIntent.FLAG_CANCEL_CURRENT));
            builder.setContentTitle(addressName);
            builder.setContentText(weatherSummary);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setSmallIcon(icon);
            Notification notification = builder.build();
            notificationManager.notify(1100, notification);
        }
    }

    private void refreshWeather() {
        boolean isCurrentLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);
        Type type = new AlarmAddressToken(this).getType();
        // Cleared first so a place from an earlier intent is not reused when neither source below
        // yields one.
        address = null;
        if (isCurrentLocation) {
            address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", type, this);
        } else if (Preference.getAddressList(this) != null
                && Preference.getAddressList(this).size() != 0) {
            address = Preference.getAddressList(this).get(0);
        }
        // With no place at all the old notification is removed; a place without coordinates
        // returns below but leaves the notification as it was.
        if (address == null) {
            NotificationManagerCompat.from(this).cancel(1100);
        }
        if (address == null || address.getGeometry() == null || address.getGeometry().getLocation() == null) {
            return;
        }
        addressName = address.getFormatted_address();
        double latitude = address.getGeometry().getLocation().getLat();
        double longitude = address.getGeometry().getLocation().getLng();
        weather = ApplicationModules.getInstants().getWeatherData(this, latitude, longitude);
        // Shown before the age check, so stored data appears immediately even when a newer copy is
        // about to be requested.
        showWeatherNotification();
        // Cached data younger than 15 minutes is used as is
        if (weather != null && (System.currentTimeMillis() - weather.getUpdatedTime()) < 900000L) {
            DebugLog.loge("\nUse data in DB - Data updated: " +
                    UtilsLib.getDateTime(weather.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
        } else if (WeatherUtils.isNetworkConnected(this)) {
            new WeatherRequest(RequestType.NOTIFI_WEATHER, this).getWeatherData(latitude, longitude, 0L);
        }
    }

    /**
     * Network errors are ignored, leaving whatever notification was already shown.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void onWeatherResult(RequestType requestType, String response, String extra) {
        // The request is only sent after refreshWeather has checked address, its geometry and its
        // location, so the coordinates read below are present. A failed parse leaves the
        // notification unchanged and stores nothing. Stamping the current time makes the next
        // refresh within 15 minutes use the stored copy.
        if (requestType.equals(RequestType.NOTIFI_WEATHER)) {
            weather = WeatherUtils.parseWeather(response);
            showWeatherNotification();
            if (weather != null) {
                weather.setUpdatedTime(System.currentTimeMillis());
                if (address != null) {
                    weather.setAddressFormatted(address.getFormatted_address());
                    String latitude = String.valueOf(address.getGeometry().getLocation().getLat());
                    String longitude = String.valueOf(address.getGeometry().getLocation().getLng());
                    ApplicationModules.getInstants().saveWeatherData(this, latitude, longitude, weather);
                }
            }
        }
    }

    @Override
    public void onWeatherError(RequestType requestType, int errorCode, String message) {

    }
}
