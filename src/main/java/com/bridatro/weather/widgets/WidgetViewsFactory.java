/*
 * Builds the widget flipper's pages. onDataSetChanged reads the saved addresses and their cached
 * weather into three parallel lists, and getViewAt renders one page from the same index of each
 * list. While reading, it starts WidgetService for the first address whose weather is missing or
 * stale and whose key WidgetCache reports as due. The lists are replaced only at the end of a
 * reload, so the count and the pages always come from the same reload.
 */
package com.bridatro.weather.widgets;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bridatro.weather.R;
import com.bridatro.weather.database.ApplicationModules;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.weather.Currently;
import com.bridatro.weather.models.weather.WeatherEntity;
import com.bridatro.weather.service.WidgetService;
import com.bridatro.weather.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per address of ApplicationModules.getAddressList, from the weather cache. Weather that
 * is missing or older than 30 minutes is asked of WidgetService, one page at a time and at most
 * once per key in 30 minutes (WidgetCache).
 */
class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    final Context context;
    /**
     * Parallel to weathers and keys: each index holds one address, its cached weather or null, and
     * its key.
     */
    private List<Address> addresses = new ArrayList<>();
    private List<WeatherEntity> weathers = new ArrayList<>();
    private List<String> keys = new ArrayList<>();

    WidgetViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        List<Address> list = ApplicationModules.getAddressList(context);
        List<WeatherEntity> weatherList = new ArrayList<>();
        List<String> keyList = new ArrayList<>();
        // One page is asked for at a time: WidgetService's requests share one tag, so a second
        // cancels the first. The update that follows each answer asks for the next.
        boolean asked = false;
        for (Address address : list) {
            WeatherEntity weather = null;
            // A current-location entry without geometry has no key of its own; WidgetService
            // looks its location up.
            String key = "";
            if (address.getGeometry() != null) {
                double lat = address.getGeometry().getLocation().getLat();
                double lng = address.getGeometry().getLocation().getLng();
                key = WeatherUtils.joinPair(lat, lng);
                // Null when nothing is cached for these coordinates; the page then shows the
                // loading text or the no-result text.
                weather = ApplicationModules.getInstants().getWeatherData(context, lat, lng);
            }
            // Stale means 30 minutes or more since the last update. Example: an update 40 minutes
            // ago gives 2400000 ms, which is at least 1800000, so the key is requested if
            // WidgetCache also reports it as due.
            if (!asked && (weather == null || System.currentTimeMillis() - weather.getUpdatedTime() >= 1800000L)
                    && WidgetCache.isDue(key)) {
                asked = true;
                // Marked before the service starts, so any reload within 30 minutes skips this key
                // even if no answer has arrived yet.
                WidgetCache.markRefreshed(key);
                Intent intent = new Intent(context, WidgetService.class);
                intent.putExtra("WIDGET_REFRESH", true);
                intent.putExtra("ADDRESS_ENTITY", address);
                context.startService(intent);
            }
            // Added even when the weather is null or the key is empty, which keeps the three lists
            // aligned by index.
            weatherList.add(weather);
            keyList.add(key);
        }
        // The three lists are swapped together, so getCount and getViewAt never mix lists from two
        // different reloads.
        addresses = list;
        weathers = weatherList;
        keys = keyList;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Address address = addresses.get(position);
        WeatherEntity weather = weathers.get(position);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_item);
        views.setTextViewText(R.id.tv_widget_address, address.getFormatted_address());
        // Without current conditions, only the summary line is set, and it tells whether the fetch
        // failed or is still pending.
        if (weather != null && weather.getCurrently() != null) {
            Currently currently = weather.getCurrently();
            // Stored in °F; "true" selects °F, as in NotificationService.
            boolean isDefaultF = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context));
            // Example: a stored 50 °F shows as "50°F", or as "10°C" when °C is chosen; the Celsius
            // value is rounded after conversion.
            views.setTextViewText(R.id.tv_widget_temperature, isDefaultF
                    ? Math.round(currently.getTemperature()) + "\u00b0F"
                    : Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) + "\u00b0C");
            views.setTextViewText(R.id.tv_widget_summary, WeatherUtils.translateSummary(currently.getSummary(), context));
            views.setImageViewResource(R.id.iv_widget_icon, WeatherUtils.getWeatherIconMax(currently.getIcon()));
        } else {
            views.setTextViewText(R.id.tv_widget_summary, context.getString(
                    WidgetCache.failedKeys.contains(keys.get(position)) ? R.string.lbl_no_result_found : R.string.alert_loading_data));
        }
        // Read by SettingActivity and MainActivity to open this city's page.
        Intent fillIn = new Intent();
        fillIn.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
        // Only these four views take the tap; other parts of the page open nothing.
        for (int id : new int[]{R.id.tv_widget_address, R.id.tv_widget_temperature, R.id.tv_widget_summary, R.id.iv_widget_icon}) {
            views.setOnClickFillInIntent(id, fillIn);
        }
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every page is inflated from widget_item, so there is only one view type.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when addresses are added or removed, so they are not
        // stable.
        return false;
    }
}
