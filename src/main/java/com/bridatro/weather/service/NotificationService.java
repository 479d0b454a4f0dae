/*
 * IntentService that keeps an ongoing notification showing the current temperature for the chosen
 * place. Each handled intent runs updateWeather, which picks the address, cancels the notification
 * when there is none, shows any database weather at once and, unless that data is under 15 minutes
 * old, sends a NOTIFI_TEMP_WEATHER request when online. onWeatherResult parses the reply, redraws
 * the notification and saves the weather. showNotification reads the weatherEntity and
 * formattedAddress fields, so updateWeather or the result callback must set them first.
 */
package com.bridatro.weather.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridatro.weather.MainActivity;
import com.bridatro.weather.R;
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

public class NotificationService extends IntentService implements Response.ErrorListener, WeatherListener {

    /**
     * Starts as an empty Address and is replaced only when a request is sent; onWeatherResult
     * takes the save coordinates and label from it.
     */
    private Address address;

    /**
     * Set by updateWeather and shown as the notification's address line.
     */
    private String formattedAddress;
    private WeatherEntity weatherEntity;

    public NotificationService() {
        super("NotificationService");
        this.address = new Address();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        updateWeather();
    }

    /**
     * A saved current-location object wins when that option is on; otherwise the first saved
     * address is used.
     */
    public void updateWeather() {
        boolean isCurrentLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);
        Type type = new NotificationAddressToken(this).getType();
        // A local until a request is sent: the reply on the main thread reads the field.
        Address address = null;
        if (isCurrentLocation) {
            address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", type, this);
        } else {
            if (Preference.getAddressList(this) != null && Preference.getAddressList(this).size() > 0) {
                address = Preference.getAddressList(this).get(0);
            }
        }
        // No address at all removes the notification posted under id 1122.
        if (address == null) {
            NotificationManagerCompat.from(this).cancel(1122);
        }
        // An address with no coordinates stops here too, but leaves any notification in place.
        if (address == null || address.getGeometry() == null
                || address.getGeometry().getLocation() == null)
            return;
        formattedAddress = address.getFormatted_address();
        double latitude = address.getGeometry().getLocation().getLat();
        double longitude = address.getGeometry().getLocation().getLng();
        weatherEntity = ApplicationModules.getInstants()
                .getWeatherData(this, latitude, longitude);
        // Stored weather is shown even when stale, so the notification has content while the
        // request runs.
        if (weatherEntity != null) {
            showNotification();

            // cached data younger than 15 minutes needs no request
            if ((System.currentTimeMillis() - weatherEntity.getUpdatedTime()) < 900000L) {
                DebugLog.loge("\nUse data in DB - Data updated: " +
                        UtilsLib.getDateTime(weatherEntity.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
                return;
            }
        }
        // Offline, nothing more happens and the shown data stays until the next intent.
        if (WeatherUtils.isNetworkConnected(this)) {
            this.address = address;
            WeatherRequest weatherRequest = new WeatherRequest(RequestType.NOTIFI_TEMP_WEATHER, this);
            weatherRequest.getWeatherData(latitude, longitude, -1L);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification() {
        // With the ongoing option off, the notification is removed instead of drawn.
        if (!PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", this)) {
            NotificationManagerCompat.from(this).cancel(1122);
        } else {
            if (weatherEntity == null)
                return;
            Currently currently = weatherEntity.getCurrently();
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            int temp;
            String message;
            int small_image;
            // parseBoolean gives true only for "true" in any letter case, so a missing value or
            // anything else means Celsius.
            boolean isDefaultF = Boolean.parseBoolean(PreferenceHelper
                    .getStringKey("KEY_TEMPERATURE", this));
            // negative temperatures use separate icon levels above the positive range
            if (isDefaultF) {
                temp = (int) Math.round(currently.getTemperature());
                message = temp + "\u00b0F (" + WeatherUtils.translateSummary(currently.getSummary(), this) + ")";
                // In Fahrenheit -1 to -130 map to levels 141 to 270, e.g. -5 becomes 145, while 72
                // stays 72.
                small_image = (-130 <= temp && temp <= -1) ? 140 - temp : temp;
            } else {
                // The temperature is converted from Fahrenheit before rounding, since the message
                // shows °C.
                temp = (int) Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature()));
                message = temp + "\u00b0C (" + WeatherUtils.translateSummary(currently.getSummary(), this) + ")";
                // In Celsius -1 to -60 map to levels 61 to 120, e.g. -5 becomes 65; -61 keeps its
                // own value.
                small_image = (-60 <= temp && temp <= -1) ? 60 - temp : temp;
            }
            RemoteViews contentView = new RemoteViews(getPackageName(),
                    R.layout.custom_layout_notification);
            Intent resultIntent = new Intent(this, MainActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this, 0, resultIntent, 0);
            final Notification.Builder builder = new Notification.Builder(this);
            if (isDefaultF) {
                // setSmallIcon with a level selects one picture of the level-list drawable.
                builder.setSmallIcon(R.drawable.temp_image_f, small_image);
            } else {
                builder.setSmallIcon(R.drawable.temp_image_c, small_image);
            }
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            builder.setContent(contentView);
            builder.setOngoing(true);

            // 24-hour time by default, switched to 12-hour with AM/PM when that option is set.
            String time_system = UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm");

            if (isTwelveHourFormat()) {
                time_system = UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm a");
            }

            contentView.setTextViewText(R.id.tv_temperature_second, message);
            contentView.setTextViewText(R.id.tv_address_second, formattedAddress);
            contentView.setImageViewResource(R.id.iv_large_weather, WeatherUtils.getWeatherIconMax(currently.getIcon()));
            contentView.setImageViewResource(R.id.iv_small_weather, WeatherUtils.getWeatherIconMin(currently.getIcon()));
            contentView.setTextViewText(R.id.tv_time_system, time_system);
            Notification notification = builder.build();
            notification.flags = Notification.FLAG_NO_CLEAR;
            // The same id as the cancel calls, so each update replaces the earlier notification.
            notificationManager.notify(1122, notification);
        }
    }

    /**
     * Parsed like the unit option: only a stored "true" turns it on.
     */
    public boolean isTwelveHourFormat() {
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", this));
    }

    /**
     * showNotification runs before the time stamp is set; a reply that does not parse leaves
     * weatherEntity null, so it returns without drawing. Parsed weather is saved under the string
     * coordinates of the address set in updateWeather.
     */
    @Override
    public void onWeatherResult(RequestType requestType, String response, String cacheId) {
        if (requestType.equals(RequestType.NOTIFI_TEMP_WEATHER)) {
            weatherEntity = WeatherUtils.parseWeather(response);
            showNotification();
            if (weatherEntity != null) {
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                if (address != null) {
                    weatherEntity.setAddressFormatted(address.getFormatted_address());
                    String lat = String.valueOf(address.getGeometry().getLocation().getLat());
                    String lon = String.valueOf(address.getGeometry().getLocation().getLng());
                    ApplicationModules.getInstants()
                            .saveWeatherData(this, lat, lon, weatherEntity);
                }
            }
        }
    }

    /**
     * Errors are ignored; the notification keeps whatever it last showed.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onWeatherError(RequestType requestType, int err_code, String cacheId) {

    }
}
