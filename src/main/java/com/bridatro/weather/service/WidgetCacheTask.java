/*
 * Runnable form of the widget redraw, so it can be posted or scheduled; it reads
 * widgetService.context when run, not when built.
 */
package com.bridatro.weather.service;

import com.bridatro.weather.util.WeatherUtils;

/**
 * Redraws the widgets from the cached weather.
 */
class WidgetCacheTask implements Runnable {
    final WidgetService widgetService;

    WidgetCacheTask(WidgetService service) {
        widgetService = service;
    }

    @Override
    public void run() {
        WeatherUtils.updateWidgets(widgetService.context);
    }
}
