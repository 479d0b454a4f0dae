/*
 * Long-lived service that keeps home-screen widgets up to date. onCreate queues a Handler message
 * that calls WeatherUtils.updateWidgets every 30 minutes and registers a time-tick receiver. Start
 * intents carrying WIDGET_REFRESH pass an Address to refreshWidget, which reuses database weather
 * under 30 minutes old or asks weatherRequester for new data; an address marked current but
 * without coordinates triggers a location lookup instead. The callbacks save results by cacheId,
 * mark that key refreshed in WidgetCache, record keys with no weather at all in
 * WidgetCache.failedKeys, and post WidgetCacheTask or update the widgets.
 */
package com.bridatro.weather.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bridatro.weather.R;
import com.bridatro.weather.database.ApplicationModules;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.Location.Geometry;
import com.bridatro.weather.models.Location.Location;
import com.bridatro.weather.models.LocationNetwork;
import com.bridatro.weather.models.weather.WeatherEntity;
import com.bridatro.weather.network.CurrentLocationFinder;
import com.bridatro.weather.network.RequestType;
import com.bridatro.weather.network.WeatherListener;
import com.bridatro.weather.network.WeatherRequest;
import com.bridatro.weather.util.PermissionHelper;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.widgets.WidgetCache;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.lang.reflect.Type;

public class WidgetService extends Service implements Handler.Callback, WeatherListener {
    Context context;
    private CurrentLocationFinder locationFinder;
    private WeatherRequest weatherRequester;
    /**
     * The message id that scheduleUpdate, cancelUpdate and handleMessage share.
     */
    private final int updateMessageId = 22;
    private Handler handler;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        locationFinder = new CurrentLocationFinder(this);
        weatherRequester = new WeatherRequest(this);
        // 1800000 ms is 30 minutes, so the first periodic update comes 30 minutes after creation.
        scheduleUpdate(1800000L);
        try {
            // timeTickReceiver is already built by the field initializer, which runs before
            // onCreate.
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        } catch (Exception ignored) {
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing ADDRESS_ENTITY extra makes the log line throw, which the catch below logs;
        // refreshWidget is then skipped.
        if (intent != null && intent.getExtras() != null) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle.containsKey("WIDGET_REFRESH")) {
                    Address address = (Address) bundle.getSerializable("ADDRESS_ENTITY");
                    DebugLog.logd("WIDGET_REFRESH MANUAL: " + address.getFormatted_address());
                    refreshWidget(address);

                }
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        cancelUpdate();
        try {
            unregisterReceiver(timeTickReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Gives up when offline, for a null address, or when the screen is off, so nothing is fetched
     * while the screen is off.
     */
    public void refreshWidget(Address address) {
        if (!UtilsLib.isNetworkConnect(context) || address == null) return;
        DebugLog.logd("address_id: " + address.getFormatted_address());

        // Treated as on when the PowerManager query throws.
        boolean isScreenOn = true;
        try {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                isScreenOn = pm.isInteractive();
            } else {
                isScreenOn = pm.isScreenOn();
            }
        } catch (Exception ignored) {
        }
        if (!isScreenOn) return;
        // A current-location address without geometry asks locationFinder for a position, and also
        // starts LocationService when location permission is held.
        if (address.isCurrentAddress && address.getGeometry() == null) {
            locationFinder.findCurrentLocation(context);
            if (PermissionHelper.getInstance().hasLocationPermission(context)) {
                Intent intent = new Intent(context, LocationService.class);
                context.startService(intent);
            }
        } else {
            Geometry geometry = address.getGeometry();
            double lat = geometry.getLocation().getLat();
            double lng = geometry.getLocation().getLng();
            WeatherEntity weather = ApplicationModules.getInstants()
                    .getWeatherData(context, lat, lng);
            // A zero in either coordinate stops here after the lookup, e.g. lat 0.0 with lng 105.8
            // returns.
            if (lat == 0 || lng == 0) return;
            // cached data younger than 30 minutes is reused
            if (weather != null &&
                    System.currentTimeMillis() - weather.getUpdatedTime() < 1800000L) {
                // Marks the key built from the coordinates and runs WidgetCacheTask one second
                // later on this thread's looper.
                WidgetCache.markRefreshed(WeatherUtils.joinPair(lat, lng));
                new Handler().postDelayed(new WidgetCacheTask(this), 1000);
            } else {
                // The coordinates joined as "lat,lng", e.g. "21.0,105.8", given to the requester
                // as its extra.
                String extra = lat + "," + lng;
                weatherRequester.setExtra(extra);
                weatherRequester.getCachedWeatherData(lat, lng, 0L);
            }
        }
    }

    /**
     * Handles two replies: weather for a widget key, and a location found by IP for the current
     * address.
     */
    @Override
    public void onWeatherResult(RequestType requestType, String response, String cacheId) {
        if (requestType.equals(RequestType.WEATHER_REQUEST)) {
            WeatherEntity weatherEntity = WeatherUtils.parseWeather(response);
            if (weatherEntity != null) {
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                // The entity is saved only with a key, but the key is marked refreshed either way.
                if (cacheId != null)
                    ApplicationModules.getInstants().saveWeatherData(context, cacheId, weatherEntity);
                WidgetCache.markRefreshed(cacheId);
                new Handler().postDelayed(new WidgetCacheTask(this), 1000);
                // A success clears any earlier failure recorded for the same key.
                if (WidgetCache.failedKeys.contains(cacheId)) {
                    WidgetCache.failedKeys.remove(cacheId);
                }
            }
        } else if (requestType.equals(RequestType.CURRENT_LOCATION_IP)) {
            // parseLocationNetwork returns null on bad JSON; the first getter then throws inside
            // the try, so the address gets a fallback label and is not saved.
            LocationNetwork locationNetwork = parseLocationNetwork(response);
            Address address = new Address();
            address.isCurrentAddress = true;
            try {
                address.setFormatted_address(locationNetwork.getCity()
                        + ","
                        + locationNetwork.getCountry());
                address.setGeometry(new Geometry(new Location(locationNetwork.getLatitude(), locationNetwork.getLongitude())));
                PreferenceHelper.saveObjectSPR(address, "KEY_OBJECT_ADDRESS", context);
            } catch (Exception ignored) {
                address.setFormatted_address(getString(R.string.txt_advertisement));
            }
            // Widgets redraw with the new address before its weather is fetched.
            WeatherUtils.updateWidgets(context);
            refreshWidget(address);
        }
    }

    /**
     * Parsed in two steps, to a JsonObject and then to LocationNetwork through the type token; any
     * failure returns null.
     */
    private LocationNetwork parseLocationNetwork(String response) {
        try {
            Gson gson = new Gson();
            JsonObject object = gson.fromJson(response, JsonObject.class);
            Type type = new LocationNetworkToken(this).getType();
            return gson.fromJson(object, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A key is recorded as failed only when the database has no weather for it, so widgets with
     * older data keep it; the key is marked refreshed and widgets redrawn in both cases.
     */
    @Override
    public void onWeatherError(RequestType requestType, int err_code, String cacheId) {
        if (requestType.equals(RequestType.WEATHER_REQUEST)) {
            WeatherEntity weather = ApplicationModules.getInstants().getWeatherData(context, cacheId);
            if (weather == null) {
                WidgetCache.failedKeys.add(cacheId);
            }
            WidgetCache.markRefreshed(cacheId);
            WeatherUtils.updateWidgets(context);
        }
    }

    /**
     * The first call creates the Handler on the calling thread's looper; later calls drop the
     * pending message, so at most one update is queued.
     */
    public void scheduleUpdate(long updateTime) {
        if (handler == null) {
            handler = new Handler(this);
        } else {
            handler.removeMessages(updateMessageId);
        }
        Message message = new Message();
        message.what = updateMessageId;
        handler.sendMessageDelayed(message, updateTime);

    }

    public void cancelUpdate() {
        if (handler != null) {
            handler.removeMessages(updateMessageId);
        }
    }

    /**
     * Each update message redraws the widgets and queues the next one 30 minutes later; other
     * messages are ignored.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case updateMessageId:
                WeatherUtils.updateWidgets(context);
                if (context != null)
                    scheduleUpdate(1800000L);
                return false;
        }
        return false;
    }

    /**
     * Built at construction time, before onCreate registers it.
     */
    private BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);
}
