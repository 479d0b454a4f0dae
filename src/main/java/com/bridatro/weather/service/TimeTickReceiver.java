/*
 * Broadcast receiver that redraws all app widgets using the context it is handed, whatever
 * broadcast it was registered for.
 */
package com.bridatro.weather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridatro.weather.util.WeatherUtils;

/**
 * Redraws the widgets on every clock tick (once a minute).
 */
class TimeTickReceiver extends BroadcastReceiver {
    final WidgetService widgetService;

    TimeTickReceiver(WidgetService service) {
        widgetService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WeatherUtils.updateWidgets(context);
    }
}
