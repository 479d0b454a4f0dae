/*
 * Gives the widget host a new WidgetViewsFactory on each bind, built on the application context
 * rather than on the service itself.
 */
package com.bridatro.weather.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Serves the widget's pages.
 */
public class WidgetViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetViewsFactory(getApplicationContext());
    }
}
