package com.bridatro.weather.service;

import com.bridatro.weather.util.WeatherUtils;

/**
 * Redraws the widgets once fresh weather has been saved.
 */
class WidgetRefreshTask implements Runnable {
    final WidgetService widgetService;

    WidgetRefreshTask(WidgetService service) {
        widgetService = service;
    }

    @Override
    public void run() {
        WeatherUtils.updateWidgets(widgetService.context);
    }
}
