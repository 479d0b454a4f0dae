/*
 * Drives the app end to end under Robolectric to check the ongoing notification, the daily
 * notification and the home-screen widget against what the home screen shows. Each test starts
 * from AppHost.reset and a running proxy. Most then go through startApp, which walks the first-run
 * screen and waits until home has weather and the stored address equals PLACE. Expected texts are
 * built from the current home page, not from fixed values, so they hold whatever weather the proxy
 * returns. Activities opened through open are recorded in built, and destroyActivities tears them
 * down after each test.
 */
package com.bridatro.weather;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bridatro.weather.activities.SettingActivity;
import com.bridatro.weather.database.ApplicationModules;
import com.bridatro.weather.database.Preference;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.Location.Geometry;
import com.bridatro.weather.models.Location.Location;
import com.bridatro.weather.models.weather.WeatherEntity;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.widgets.WidgetProvider;
import com.bridatro.weather.widgets.WidgetViewsService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the ongoing and the daily notification, and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The address startApp waits for as the stored device address; every notification and the
     * first widget page must show it verbatim.
     */
    private static final String PLACE = "Bangkok, Thailand";
    /**
     * Latitude then longitude, the order addCity reads them in.
     */
    private static final double[] TOKYO = {35.6895, 139.6917};

    @Test
    public void ongoingNotificationShowsTheFirstAddressOpensHomeAndGoesWhenTurnedOff() throws Exception {
        // These toggles, clicked before Done, turn on Fahrenheit, the 12-hour clock and the
        // ongoing notification. That is why the temperature below ends in °F and the time in AM or
        // PM.
        MainActivity home = startApp(R.id.tgTemperature_setting, R.id.tg_format_time_setting, R.id.tg_notifi_second_settings);
        // Waits for the notification and for its address. The RemoteViews content view is inflated
        // each time because that is the only way to read its text. The null check comes first, so
        // apply is never called on a missing notification.
        assertTrue(AppHost.runUntil(20000, () -> notification(1122) != null
                && AppHost.text(notification(1122).contentView.apply(AppHost.app(), null), R.id.tv_address_second).equals(PLACE)));
        View shown = notification(1122).contentView.apply(AppHost.app(), null);
        View page = AppHost.currentPage(home).getView();
        // The expected text is built from the home page; for example, "31" and "Clear" give "31°F
        // (Clear)".
        assertEquals(AppHost.text(page, R.id.tvTemperature) + "\u00b0F (" + AppHost.text(page, R.id.tvSummary) + ")",
                AppHost.text(shown, R.id.tv_temperature_second));
        // Two digits, a colon, two digits, a space and AM or PM, e.g. "07:45 PM"; a one-digit hour
        // without a leading zero would fail.
        assertTrue(AppHost.text(shown, R.id.tv_time_system).matches("\\d\\d:\\d\\d [AP]M"));
        assertOpensHome(notification(1122));
        // Exactly one NotificationService alarm repeating every 1 800 000 ms (half an hour); a
        // second one would mean a duplicate schedule.
        assertEquals(1, alarms("NotificationService", AlarmManager.INTERVAL_HALF_HOUR).size());

        // This is home's own ongoing toggle, clicked by id without opening the drawer. Turning it
        // off must both cancel notification 1122 and remove its repeating alarm.
        home.findViewById(R.id.tg_notifi_ongoing).performClick();
        assertNull(notification(1122));
        assertEquals(0, alarms("NotificationService", AlarmManager.INTERVAL_HALF_HOUR).size());
    }

    @Test
    public void dailyNotificationPostsTheFirstAddressWhenItsAlarmFires() throws Exception {
        MainActivity home = startApp(R.id.tgNotifi_settings);
        // The daily alarms are the AlarmService ones that repeat every 86 400 000 ms.
        List<ScheduledAlarm> alarms = alarms("AlarmService", AlarmManager.INTERVAL_DAY);
        Calendar time = Calendar.getInstance();
        List<Integer> hours = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms) {
            // Converted with the JVM's default time zone, so the hours are local ones.
            time.setTimeInMillis(alarm.getTriggerAtMs());
            hours.add(time.get(Calendar.HOUR_OF_DAY));
        }
        // the alarms come in the order they next fire, which depends on the time of day
        Collections.sort(hours);
        // Three alarms, at 6, 12 and 18 o'clock; the minutes are not checked here.
        assertEquals("[6, 12, 18]", hours.toString());

        // Fires the middle alarm's PendingIntent by hand. Which of the three sits in the middle
        // varies with the time of day, and any of them must post the same notification.
        alarms.get(1).operation.send();
        // 1100 is the daily notification's id, distinct from the ongoing one's 1122.
        assertTrue(AppHost.runUntil(20000, () -> notification(1100) != null));
        View page = AppHost.currentPage(home).getView();
        assertEquals(PLACE, notification(1100).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // No Fahrenheit toggle was clicked in this test, so the text uses °C, e.g. "31°C (Clear)".
        assertEquals(AppHost.text(page, R.id.tvTemperature) + "\u00b0C (" + AppHost.text(page, R.id.tvSummary) + ")",
                notification(1100).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertOpensHome(notification(1100));
    }

    @Test
    public void widgetShowsAPagePerAddressAndOpensTheAppOnItsCity() throws Exception {
        // Saved before startApp so the widget has a second address besides the device's own.
        addCity("Tokyo, Japan", TOKYO);
        MainActivity home = startApp();
        AppWidgetManager widgets = AppWidgetManager.getInstance(AppHost.app());
        // The returned id is what awaitWidgetUpdate matches in the update broadcast.
        int id = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.widget_layout);
        AdapterViewFlipper flipper = shadowOf(widgets).getViewFor(id).findViewById(R.id.adapter_view_flipper);
        // The factory reflects only what was stored when it last loaded, so it is reloaded after
        // every awaited update.
        RemoteViewsService.RemoteViewsFactory factory = pages();
        // Tokyo's weather is fetched by WidgetService, which then updates the widgets
        for (int i = 0; i < 5 && AppHost.text(page(factory, 1), R.id.tv_widget_temperature).isEmpty(); i++) {
            // At most five rounds of up to 20 seconds each, stopping as soon as the Tokyo page has
            // a temperature.
            awaitWidgetUpdate(factory, id);
        }
        // One page per address: the device's first, Tokyo second.
        assertEquals(2, factory.getCount());
        View page = AppHost.currentPage(home).getView();
        assertEquals(PLACE, AppHost.text(page(factory, 0), R.id.tv_widget_address));
        // The widget page shows only the number and unit, without the summary that the
        // notifications add.
        assertEquals(AppHost.text(page, R.id.tvTemperature) + "\u00b0C", AppHost.text(page(factory, 0), R.id.tv_widget_temperature));
        assertEquals("Tokyo, Japan", AppHost.text(page(factory, 1), R.id.tv_widget_address));
        // Tokyo has no home page to compare against, so only the shape is checked: an optional
        // minus sign, digits, then °C.
        assertTrue(AppHost.text(page(factory, 1), R.id.tv_widget_temperature).matches("-?\\d+\u00b0C"));

        // The launcher shows the pages in the flipper; a tap on the Tokyo page
        flipper.setAdapter(new BaseAdapter() {
            public int getCount() { return factory.getCount(); }
            public Object getItem(int i) { return null; }
            public long getItemId(int i) { return i; }
            public View getView(int i, View old, ViewGroup parent) {
                RemoteViews views = factory.getViewAt(i);
                // Marks each inflated page as a collection item, so RemoteViews handles clicks on
                // its views by the rules for collection children.
                views.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return views.apply(parent.getContext(), parent);
            }
        });
        // Moves the flipper from page 0 to page 1, the Tokyo page, before the tap.
        flipper.showNext();
        flipper.getCurrentView().findViewById(R.id.tv_widget_temperature).performClick();
        // The tap starts SettingActivity, which in turn starts MainActivity; both hops are
        // replayed through open.
        Intent tap = shadowOf(AppHost.app()).getNextStartedActivity();
        Activity setting = open(SettingActivity.class, tap);
        MainActivity opened = open(MainActivity.class, shadowOf(setting).getNextStartedActivity());
        // The home opened from the widget must settle on Tokyo, shown as the toolbar title.
        assertTrue(AppHost.runUntil(5000, () -> "Tokyo, Japan".equals(AppHost.text(opened.findViewById(R.id.toolbar), R.id.tvTitle))));

        // A unit change in the drawer reaches the widget with the next clock tick
        home.findViewById(R.id.tgTemperature).performClick();
        // The system normally sends ACTION_TIME_TICK once a minute; sending it here avoids waiting
        // for a real one.
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        awaitWidgetUpdate(factory, id);
        // After the tick, the Tokyo page shows °F.
        assertTrue(AppHost.text(page(factory, 1), R.id.tv_widget_temperature).matches("-?\\d+\u00b0F"));
    }

    @Test
    public void widgetFetchesMissingPagesInTurnAndTellsWhichFailed() throws Exception {
        // No startApp here: the widget runs without home ever opening, so reset and the proxy are
        // set up by hand.
        AppHost.reset();
        AppHost.startProxy();
        double[][] places = {{55.7558, 37.6173}, {52.52, 13.405}};
        addCity("Moscow, Russia", places[0]);
        addCity("Berlin, Germany", places[1]);
        int id = shadowOf(AppWidgetManager.getInstance(AppHost.app())).createWidget(WidgetProvider.class, R.layout.widget_layout);
        RemoteViewsService.RemoteViewsFactory factory = pages();
        // Two updates are awaited, one per saved city, because the pages are fetched one after
        // another.
        awaitWidgetUpdate(factory, id);
        awaitWidgetUpdate(factory, id);
        for (int i = 0; i < 2; i++) {
            // Reads the weather through the app's own data module, so the expected values come
            // from the proxy rather than from constants.
            WeatherEntity weather = ApplicationModules.getInstants().getWeatherData(AppHost.app(), places[i][0], places[i][1]);
            assertEquals(places[i][0], Double.parseDouble(weather.getLatitude()), 0.001);
            // The source temperature is in Fahrenheit and the page shows rounded Celsius. For
            // example, 50.9 gives 10.5, which rounds to "11°C".
            assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(weather.getCurrently().getTemperature())) + "\u00b0C",
                    AppHost.text(page(factory, i), R.id.tv_widget_temperature));
        }

        // With the proxy down, the page of a city added then says nothing was found
        AppHost.server.stop();
        // Nulled after stop, so the rest of this test runs with no proxy at all.
        AppHost.server = null;
        addCity("Paris, France", new double[]{48.8566, 2.3522});
        // Reloads the factory so it knows of the third address before the update is awaited.
        factory.onDataSetChanged();
        awaitWidgetUpdate(factory, id);
        // The third page, Paris, cannot get weather, so its summary shows the no-result label
        // instead.
        assertEquals(AppHost.app().getString(R.string.lbl_no_result_found), AppHost.text(page(factory, 2), R.id.tv_widget_summary));
    }

    @After
    public void destroyActivities() {
        // Walks every activity built through open to the destroyed state, so nothing one test
        // opened outlives it.
        for (ActivityController<?> controller : built) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Filled only by open; activities built directly with Robolectric are not torn down here.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, as a launch would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /** The launcher intent, the given first-run toggles, Done, then home with its weather and the device's address. */
    private MainActivity startApp(int... toggles) throws Exception {
        // The place property is set before the proxy starts. Its fields match PLACE and the
        // coordinates passed to setLocation below.
        AppHost.reset();
        System.setProperty("weather.place", "Bangkok;Thailand;TH;13.7563;100.5018");
        AppHost.startProxy();
        // Grants location access and puts the device at the same coordinates as the place
        // property.
        AppHost.grantLocation();
        AppHost.setLocation(13.7563, 100.5018);
        Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        Activity setting = open(SettingActivity.class, launch);
        for (int id : toggles) {
            setting.findViewById(id).performClick();
        }
        setting.findViewById(R.id.tvDone).performClick();
        // Done starts home; its intent is taken from the settings activity and replayed.
        MainActivity home = open(MainActivity.class, shadowOf(setting).getNextStartedActivity());
        // Ready means three things: the pager has an adapter, the visible page has a temperature,
        // and the stored KEY_OBJECT_ADDRESS is PLACE. The wait lasts up to 30 seconds.
        assertTrue(AppHost.runUntil(30000, () -> home.getViewPager().getAdapter() != null
                && !AppHost.text(AppHost.currentPage(home).getView(), R.id.tvTemperature).isEmpty()
                && PLACE.equals(((Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", Address.class, AppHost.app())).getFormatted_address())));
        return home;
    }

    private static Notification notification(int id) {
        // Returns null when no notification with that id is showing.
        return shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static void assertOpensHome(Notification notification) {
        // Only the target class of the content intent is checked; its extras and flags are not.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Keeps the scheduled alarms that have exactly this repeat interval and whose PendingIntent
     * targets a class name ending in service. The list is empty when none match.
     */
    private static List<ScheduledAlarm> alarms(String service, long interval) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.getIntervalMs() == interval && shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith(service)) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** Waits for the widget's update broadcast, then reloads the pages as the system does after it. */
    private static void awaitWidgetUpdate(RemoteViewsService.RemoteViewsFactory factory, int id) throws Exception {
        // Old broadcasts are dropped first, so an earlier update for the same widget cannot
        // satisfy the wait.
        shadowOf(AppHost.app()).clearBroadcastIntents();
        // Only the first id in the update's id array is compared, which is enough with one widget.
        assertTrue(AppHost.runUntil(20000, () -> shadowOf(AppHost.app()).getBroadcastIntents().stream().anyMatch(intent ->
                AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                        && intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0] == id)));
        // Without this reload the factory keeps the pages it held before the update.
        factory.onDataSetChanged();
    }

    /**
     * Stores the address with place[0] as latitude and place[1] as longitude, the same way the
     * screens under test read saved locations.
     */
    private static void addCity(String name, double[] place) {
        Address address = new Address();
        address.setFormatted_address(name);
        address.setGeometry(new Geometry(new Location(place[0], place[1])));
        Preference.addDataBase(AppHost.app(), address);
    }

    /** The widget's pages as the system gets them: it binds the RemoteViewsService and loads its factory. */
    private static RemoteViewsService.RemoteViewsFactory pages() {
        // Each call builds a new service and factory; two factories never share loaded pages.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(WidgetViewsService.class).create().get()
                .onGetViewFactory(new Intent(AppHost.app(), WidgetViewsService.class));
        // A new factory holds no pages until it is loaded once.
        factory.onDataSetChanged();
        return factory;
    }

    private static View page(RemoteViewsService.RemoteViewsFactory factory, int position) {
        // Inflates the page at that position into a new view with no parent.
        return factory.getViewAt(position).apply(AppHost.app(), null);
    }
}
