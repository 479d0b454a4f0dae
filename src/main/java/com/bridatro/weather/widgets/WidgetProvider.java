/*
 * Builds one RemoteViews and applies it to every widget id at once. The flipper takes its pages
 * from WidgetViewsService, and a single pending intent to SettingActivity serves as the template
 * that each page completes with its own fill-in intent. After the views are pushed, the flipper's
 * data is marked changed, which makes the factory reload.
 */
package com.bridatro.weather.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bridatro.weather.R;
import com.bridatro.weather.activities.SettingActivity;

/**
 * Home-screen widget: a flipper with one page per saved address, filled by WidgetViewsService.
 * A tap opens the app through SettingActivity, on the page's city.
 */
public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        views.setRemoteAdapter(R.id.adapter_view_flipper, new Intent(context, WidgetViewsService.class));
        // Each page's fill-in intent adds KEY_LOCATION_WIDGET to this template.
        Intent intent = new Intent(context, SettingActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps reusing one pending intent across updates
        // instead of creating a new one each time.
        views.setPendingIntentTemplate(R.id.adapter_view_flipper,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
        // Makes the pages read the addresses and the weather cache again.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.adapter_view_flipper);
    }
}
