/*
 * Launches the app as a user would, from the settings screen's Done to the home screen, against
 * the shared proxy with a GPS fix in Paris, and checks the home screen's behaviour. The pager is
 * checked with its mirror and ad pages; other checks cover the lists stacked over the pages, unit
 * and clock changes, the toolbar and drawer, and the exit dialog. Most steps poll with
 * AppHost.runUntil, or with runDrawn where animations must advance, and expected values are read
 * back from the app's own weather cache, so no assertion depends on fixed weather numbers.
 */
package com.bridatro.weather;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bridatro.weather.activities.MyLocationActivity;
import com.bridatro.weather.activities.SettingActivity;
import com.bridatro.weather.database.ApplicationModules;
import com.bridatro.weather.database.Preference;
import com.bridatro.weather.fragments.DayForecastFragment;
import com.bridatro.weather.fragments.HourlyWeatherFragment;
import com.bridatro.weather.fragments.DayHourlyWeatherFragment;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.Location.Geometry;
import com.bridatro.weather.models.Location.Location;
import com.bridatro.weather.models.weather.DataDay;
import com.bridatro.weather.models.weather.DataHour;
import com.bridatro.weather.models.weather.WeatherEntity;
import com.bridatro.weather.util.WeatherUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the home screen's jobs, with the app launched as it launches itself against the proxy stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenTest {
    /**
     * Set only by startHome. JUnit makes a new instance for each test, so it stays null in tests
     * that fail before the home screen is built, and tearDown then skips it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Clears services kept from an earlier test's application.
        AppHost.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Launcher -> settings Done -> home, in Paris, with the saved addresses given, until page 1 shows its GPS address's weather. */
    private MainActivity launch(Address... saved) throws Exception {
        // Read by the proxy to choose the place it answers with; it must match the coordinates set
        // below so that page 1 is titled Paris.
        System.setProperty("weather.place", "Paris;France;FR;48.8566;2.3522");
        AppHost.startProxy();
        AppHost.grantLocation();
        AppHost.setLocation(48.8566, 2.3522);
        // Saved before the home screen starts, so they are part of the pager from its first build.
        for (Address address : saved) {
            Preference.addDataBase(AppHost.app(), address);
        }
        MainActivity home = startHome();
        // The title alone is not enough: the wait also needs a summary, which appears only once
        // the weather has arrived.
        assertTrue(AppHost.runUntil(30000, () -> title(home).equals("Paris, France") && !text(home, R.id.tvSummary).isEmpty()));
        return home;
    }

    /** The launcher's settings screen, Done, then the home screen it starts. */
    private MainActivity startHome() {
        Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        // The launcher intent, with SettingActivity given explicitly, runs through create, start
        // and resume before Done is clicked.
        Activity setting = Robolectric.buildActivity(SettingActivity.class, launch).setup().get();
        setting.findViewById(R.id.tvDone).performClick();
        // The intent SettingActivity started on Done builds the home screen, and that controller
        // becomes the one tearDown closes.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static String title(MainActivity home) {
        return AppHost.text(home.findViewById(R.id.toolbar), R.id.tvTitle);
    }

    private static View page(MainActivity home) {
        // Null until the pager and its adapter exist, which makes text return an empty string
        // while polling.
        return home.getViewPager() == null || home.getViewPager().getAdapter() == null ? null : AppHost.currentPage(home).getView();
    }

    private static String text(MainActivity home, int id) {
        return AppHost.text(page(home), id);
    }

    /** Runs the app while the screen is drawn, so that pager and drawer animations settle. */
    private static boolean runDrawn(MainActivity home, long ms, Callable<Boolean> done) throws Exception {
        View screen = home.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height would make createBitmap
        // throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        return AppHost.runUntil(ms, () -> {
            screen.draw(canvas);
            return done.call();
        });
    }

    /** Swipes as a finger would, until the pager rests on settlesAt. */
    private static void swipeTo(MainActivity home, int item, int settlesAt) throws Exception {
        home.getViewPager().setCurrentItem(item, true);
        // Waits for the scroll rather than the current item. Example: swipeTo(home, 4, 1) ends
        // when scrollX equals one page width, after the mirror gives way to page 1.
        assertTrue(runDrawn(home, 10000, () -> home.getViewPager().getScrollX() == settlesAt * home.getViewPager().getWidth()));
    }

    private static WeatherEntity cached(double lat, double lng) {
        // Reads the cache the app filled, so expected values follow whatever the proxy returned.
        return ApplicationModules.getInstants().getWeatherData(AppHost.app(), lat, lng);
    }

    private static Address address(String name, double lat, double lng) {
        Address address = new Address();
        address.setFormatted_address(name);
        address.setGeometry(new Geometry(new Location(lat, lng)));
        return address;
    }

    private static long celsius(double fahrenheit) {
        // Rounds the same way the pages do, so the values can be compared with the displayed text.
        return Math.round(WeatherUtils.fahrenheitToCelsius(fahrenheit));
    }

    /** The text of a view in the row that the list's adapter binds at position. */
    private static String row(View list, int position, int id) {
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        // Builds a fresh view-type-0 holder and binds it, so the text does not depend on which
        // rows are on screen or recycled.
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) list, 0);
        adapter.bindViewHolder(holder, position);
        return AppHost.text(holder.itemView, id);
    }

    /** The value labels of a chart's data set, as the chart draws them. */
    private static List<String> labels(View chart, int set) {
        LineDataSet data = (LineDataSet) ((LineChart) chart).getData().getDataSetByIndex(set);
        List<String> out = new ArrayList<>();
        // One label per entry, in the data set's order.
        for (Entry entry : data.values) {
            out.add(data.formatter.getFormattedValue(entry.y, entry, 0, null));
        }
        return out;
    }

    private static Fragment stacked(MainActivity home) {
        // Null when no list is stacked over the pages.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void back(MainActivity home) throws Exception {
        // Sends only the key-down event; the callers expect the app to act on that event alone.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pagesShowTheirAddressWeatherAndGoRound() throws Exception {
        // out of touch mode (keys, d-pad) any focusable row can take the focus when a page loads
        new Instrumentation().setInTouchMode(false);
        MainActivity home = launch(address("London, United Kingdom", 51.5074, -0.1278));
        // current location, the saved address, the ad page, plus a mirror page at each end
        assertEquals(5, home.getViewPager().getAdapter().getCount());
        // Item 0 is the leading mirror, so the first real page is item 1.
        assertEquals(1, home.getViewPager().getCurrentItem());
        WeatherEntity paris = cached(48.8566, 2.3522);
        // Celsius is the default, so the raw Fahrenheit from the cache goes through celsius first.
        assertEquals(celsius(paris.getCurrently().getTemperature()), Long.parseLong(text(home, R.id.tvTemperature)));
        assertEquals("C", text(home, R.id.tvTypeTemperature));
        assertEquals(celsius(paris.getDaily().getData().get(0).getTemperatureMin()), Long.parseLong(text(home, R.id.tvMinTemperature)));
        assertEquals(celsius(paris.getCurrently().getDewPoint()), Long.parseLong(text(home, R.id.tvDewPoint)));
        // Humidity is a fraction: 0.63 shows as "63%".
        assertEquals(Math.round(paris.getCurrently().getHumidity() * 100) + "%", text(home, R.id.tvHumidity));

        swipeTo(home, 2, 2);
        // The London page may still be fetching its weather, so the check waits for the summary.
        assertTrue(AppHost.runUntil(10000, () -> !text(home, R.id.tvSummary).isEmpty()));
        assertEquals("London, United Kingdom", title(home));
        WeatherEntity london = cached(51.5074, -0.1278);
        assertEquals(celsius(london.getCurrently().getTemperature()), Long.parseLong(text(home, R.id.tvTemperature)));
        // the page shows its top, not the row that took the focus
        assertEquals(0, page(home).findViewById(R.id.scrollWeather).getScrollY());

        swipeTo(home, 3, 3);
        // The ad page shows its ad view, with a loaded ad inside, and hides the weather block.
        assertEquals(View.VISIBLE, page(home).findViewById(R.id.ll_adsview).getVisibility());
        assertTrue(((ViewGroup) page(home).findViewById(R.id.ll_ads_two)).getChildCount() > 0);
        assertEquals(View.GONE, page(home).findViewById(R.id.ll_home_weather).getVisibility());

        // past the ad page is the mirror of page 1, which gives way to page 1 itself
        swipeTo(home, 4, 1);
        assertEquals("Paris, France", title(home));
    }

    @Test
    public void aNewForecastRelabelsThePagesChart() throws Exception {
        MainActivity home = launch();
        // the same days 10 °C warmer: the chart's points keep their places, its labels change
        WeatherEntity paris = cached(48.8566, 2.3522);
        // Round-trips the cached entity through Gson so that one field per day can be edited as
        // JSON.
        JsonObject warmer = new Gson().toJsonTree(paris).getAsJsonObject();
        for (JsonElement day : warmer.getAsJsonObject("daily").getAsJsonArray("data")) {
            // 18 °F is 10 °C: (x + 18 − 32) × 5/9 equals (x − 32) × 5/9 + 10, so the displayed
            // label is exactly celsius(x) + 10.
            day.getAsJsonObject().addProperty("temperatureMax", day.getAsJsonObject().get("temperatureMax").getAsDouble() + 18);
        }
        // Saved under the same coordinate strings the app uses as its key for page 1.
        ApplicationModules.getInstants().saveWeatherData(AppHost.app(), "48.8566", "2.3522", warmer.toString());
        swipeTo(home, 2, 2);
        // Leaving page 1 and coming back makes it rebuild from the cache that was just saved.
        swipeTo(home, 1, 1);
        // Data set 1, first entry: the first day's maximum label.
        assertEquals(celsius(paris.getDaily().getData().get(0).getTemperatureMax()) + 10 + "\u00b0", labels(page(home).findViewById(R.id.chart_day), 1).get(0));
    }

    @Test
    public void theOnlyPageShowsWithoutAPlace() throws Exception {
        // no location permission, no place saved and the IP lookup unreachable: the ad entry is
        // the one page, with no mirrors
        System.setProperty("weather.server", "http://127.0.0.1:9");
        MainActivity home = startHome();
        assertTrue(AppHost.runUntil(20000, () -> page(home) != null && page(home).findViewById(R.id.ll_adsview).getVisibility() == View.VISIBLE));
        // A single page has no mirrors on either side.
        assertEquals(1, home.getViewPager().getAdapter().getCount());
        assertEquals(View.GONE, page(home).findViewById(R.id.ll_home_weather).getVisibility());
    }

    /** Clicks the view until the list it opens is stacked over the pages. */
    private static Fragment open(MainActivity home, View view, Class<?> list) throws Exception {
        view.performClick();
        // Waits both for the fragment type and for its view, because the click may only queue the
        // transaction.
        assertTrue(AppHost.runUntil(10000, () -> list.isInstance(stacked(home)) && stacked(home).getView() != null));
        return stacked(home);
    }

    private static void backToPages(MainActivity home) throws Exception {
        back(home);
        assertTrue(AppHost.runUntil(5000, () -> stacked(home) == null));
        // Back must also make the pager visible again and restore page 1's title.
        assertEquals(View.VISIBLE, home.getViewPager().getVisibility());
        assertEquals("Paris, France", title(home));
    }

    @Test
    public void listsOpenAndBackReturnsToPages() throws Exception {
        MainActivity home = launch();
        WeatherEntity paris = cached(48.8566, 2.3522);
        ListView hours = open(home, page(home).findViewById(R.id.llMoreHour), HourlyWeatherFragment.class).getView().findViewById(R.id.lvHour);
        for (int i = 0; i < hours.getAdapter().getCount(); i++) {
            // ad rows stand where the ad markers are, hour rows where the hours are
            assertEquals(hours.getAdapter().getItem(i) instanceof DataHour, hours.getAdapter().getItemViewType(i) == 0);
        }
        assertEquals(paris.getHourly().getData().get(0).getTime(), ((DataHour) hours.getAdapter().getItem(0)).getTime());
        backToPages(home);

        RecyclerView days = page(home).findViewById(R.id.rvDay);
        // Row 0's rl_day opens the daily list; its first row must be the cache's first day.
        ListView daily = open(home, days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_day), DayForecastFragment.class).getView().findViewById(R.id.lvDay);
        assertEquals(paris.getDaily().getData().get(0).getTime(), ((DataDay) daily.getAdapter().getItem(0)).getTime());
        backToPages(home);

        // a day cell: that day's hours, asked of the proxy for the day's time
        ListView dayHours = open(home, days.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvDayItemCon), DayHourlyWeatherFragment.class).getView().findViewById(R.id.lvHour);
        // The adapter is set only after the day's hours arrive, so its absence means they are
        // still loading.
        assertTrue(AppHost.runUntil(10000, () -> dayHours.getAdapter() != null));
        // The day's first hour starts at the day's own time.
        assertEquals(paris.getDaily().getData().get(2).getTime(), ((DataHour) dayHours.getAdapter().getItem(0)).getTime());
        backToPages(home);
    }

    /** The hours of the page's day cell dayIndex, up to the end of that day. */
    private static double peakOfDayHours(MainActivity home, int dayIndex, DataDay day) throws Exception {
        RecyclerView days = page(home).findViewById(R.id.rvDay);
        ListView rows = open(home, days.findViewHolderForAdapterPosition(dayIndex).itemView.findViewById(R.id.tvDayItemCon), DayHourlyWeatherFragment.class).getView().findViewById(R.id.lvHour);
        assertTrue(AppHost.runUntil(10000, () -> rows.getAdapter() != null));
        // Below any real temperature, so the first hour always replaces it; with no hours at all,
        // -999 is returned and the caller's assertion fails.
        double peak = -999;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            // Times are in seconds: an hour at day.getTime() + 86400 belongs to the next day and
            // is left out.
            if (row instanceof DataHour && ((DataHour) row).getTime() < day.getTime() + 86400) {
                peak = Math.max(peak, ((DataHour) row).getTemperature());
            }
        }
        // Closes the list with back before returning, so the next swipe finds the pages.
        back(home);
        assertTrue(AppHost.runUntil(5000, () -> stacked(home) == null));
        return peak;
    }

    @Test
    public void aDaysHoursAreThoseOfItsOwnPlace() throws Exception {
        // two places in one time zone: their days start at the same instant
        MainActivity home = launch(address("Porto, Portugal", 41.1496, -8.611), address("Lisboa, Portugal", 38.7169, -9.139));
        swipeTo(home, 2, 2);
        assertTrue(AppHost.runUntil(10000, () -> "Porto, Portugal".equals(title(home)) && !text(home, R.id.tvSummary).isEmpty()));
        DataDay porto = cached(41.1496, -8.611).getDaily().getData().get(1);
        // A 0.001 tolerance: the day's maximum must be one of that day's hourly temperatures, not
        // just close to one.
        assertEquals(porto.getTemperatureMax(), peakOfDayHours(home, 1, porto), 0.001);

        swipeTo(home, 3, 3);
        assertTrue(AppHost.runUntil(10000, () -> "Lisboa, Portugal".equals(title(home)) && !text(home, R.id.tvSummary).isEmpty()));
        DataDay lisboa = cached(38.7169, -9.139).getDaily().getData().get(1);
        // With equal start times, only the coordinates can make the two pages' hours differ.
        assertEquals(porto.getTime(), lisboa.getTime());
        assertEquals(lisboa.getTemperatureMax(), peakOfDayHours(home, 1, lisboa), 0.001);
    }

    @Test
    public void aPageWithoutDaylightShowsItsWeather() throws Exception {
        // Kiruna's cache is overwritten below, before its page is first shown.
        MainActivity home = launch(address("Kiruna, Sweden", 67.8558, 20.2253));
        // a fresh forecast whose day has sunset at sunrise (polar night), whatever today's date
        WeatherEntity paris = cached(48.8566, 2.3522);
        JsonObject dark = new Gson().toJsonTree(paris).getAsJsonObject();
        JsonObject today = dark.getAsJsonObject("daily").getAsJsonArray("data").get(0).getAsJsonObject();
        // Sunset equal to sunrise makes a day without daylight.
        today.add("sunsetTime", today.get("sunriseTime"));
        // Paris's forecast saved under Kiruna's key, so Kiruna's page must show Paris's
        // temperature, as asserted below.
        ApplicationModules.getInstants().saveWeatherData(AppHost.app(), "67.8558", "20.2253", dark.toString());

        swipeTo(home, 2, 2);
        assertEquals("Kiruna, Sweden", title(home));
        assertEquals(celsius(paris.getCurrently().getTemperature()), Long.parseLong(text(home, R.id.tvTemperature)));
        assertFalse(text(home, R.id.tvSummary).isEmpty());
        // the sun card, drawn after the sun's progress, gives the one time
        assertFalse(text(home, R.id.tv_sunrise_address).isEmpty());
        assertEquals(text(home, R.id.tv_sunrise_address), text(home, R.id.tv_sunset_address));
    }

    /** A finger's tap on the view: down and up at its centre, through the window's views. */
    private static void touch(MainActivity home, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event, which keeps it a tap rather than a long
        // press.
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The view posts its click on the up event, so the looper is idled to run it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolbarShowsThePlaceWholeAndPlusOpensMyLocations() throws Exception {
        MainActivity home = launch();
        // beside the menu button, "+", GPS, lock and gift icons (360 dp wide)
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_gift_home).getVisibility());
        TextView name = home.findViewById(R.id.tvTitle);
        // A longer title than Paris must fit in the title's width without its paddings.
        assertTrue(name.getPaint().measureText("Porto, Portugal") <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());

        // Opening a list and going back first checks that the toolbar still responds after a list
        // was stacked.
        open(home, page(home).findViewById(R.id.llMoreHour), HourlyWeatherFragment.class);
        backToPages(home);
        // A real tap through the window, not performClick, so only a view that truly receives
        // touches passes.
        touch(home, home.findViewById(R.id.llLocation));
        assertEquals(MyLocationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unitChangesRedrawPagesAndLists() throws Exception {
        MainActivity home = launch();
        WeatherEntity paris = cached(48.8566, 2.3522);
        // The day list is opened first, so the toggles below must also redraw a list that is
        // already open.
        ListView list = open(home, page(home).findViewById(R.id.llMoreDay), DayForecastFragment.class).getView().findViewById(R.id.lvDay);
        home.findViewById(R.id.tgTemperature).performClick();
        home.findViewById(R.id.tgDistance).performClick();
        home.findViewById(R.id.tg_time_format_menu).performClick();
        // After the toggle the values are in °F, which is the cache's own unit, so only rounding
        // applies.
        assertEquals(Math.round(paris.getCurrently().getTemperature()), Long.parseLong(text(home, R.id.tvTemperature)));
        assertEquals(Math.round(paris.getCurrently().getDewPoint()), Long.parseLong(text(home, R.id.tvDewPoint)));
        assertEquals("F", text(home, R.id.tvTypeTemperature));
        // The distance toggle switches the speed label to km.
        assertEquals(home.getString(R.string.distance_km), text(home, R.id.tvSpeed));
        // Time format toggled to 12 hours, for example "06:45 AM".
        assertTrue(text(home, R.id.tvSunrise), text(home, R.id.tvSunrise).matches("\\d\\d:\\d\\d [AP]M"));
        // Asks the adapter for a fresh view of row 0 instead of reading an on-screen row.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Math.round(paris.getDaily().getData().get(0).getTemperatureMax()), Long.parseLong(AppHost.text(row, R.id.tvMaxTemperature)));
        // the list's day strip and chart are in °F too
        View days = stacked(home).getView();
        assertEquals(Math.round(paris.getDaily().getData().get(0).getTemperatureMax()), Long.parseLong(row(days.findViewById(R.id.rvDay), 0, R.id.tvMaxTemperature)));
        assertEquals(Math.round(paris.getDaily().getData().get(1).getTemperatureMax()) + "\u00b0", labels(days.findViewById(R.id.chart_day), 1).get(1));

        // the minute tick redraws the clock (Paris is at offset 0 in the stand-in's answer)
        SimpleDateFormat clock = new SimpleDateFormat("hh:mm", Locale.US);
        clock.setTimeZone(TimeZone.getTimeZone("UTC"));
        String before = clock.format(new Date());
        ((TextView) page(home).findViewById(R.id.tvHour)).setText("");
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(AppHost.runUntil(5000, () -> !text(home, R.id.tvHour).isEmpty()));
        String shown = text(home, R.id.tvHour);
        // Either minute is accepted, in case the minute turned between the two readings.
        assertTrue(shown, shown.equals(before) || shown.equals(clock.format(new Date())));

        // back to °C and 24 hours with the hours' list open: its strip and chart follow
        backToPages(home);
        View hours = open(home, page(home).findViewById(R.id.llMoreHour), HourlyWeatherFragment.class).getView();
        // Second clicks toggle back to °C and 24 hours; distance stays in km.
        home.findViewById(R.id.tgTemperature).performClick();
        home.findViewById(R.id.tg_time_format_menu).performClick();
        DataHour hour = paris.getHourly().getData().get(0);
        assertEquals(celsius(hour.getTemperature()), Long.parseLong(row(hours.findViewById(R.id.rvHour), 0, R.id.tvTemperature)));
        // 24-hour time with no AM or PM, for example "18:00".
        assertTrue(row(hours.findViewById(R.id.rvHour), 0, R.id.tvHourItem).matches("\\d\\d:\\d\\d"));
        assertEquals(celsius(hour.getTemperature()) + "\u00b0", labels(hours.findViewById(R.id.chart_hour), 1).get(0));
    }

    @Test
    public void shareRateLocationSettingsAndGift() throws Exception {
        MainActivity home = launch();
        page(home).findViewById(R.id.iv_share_home).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        page(home).findViewById(R.id.iv_rate_home).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        page(home).findViewById(R.id.ll_click_location).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // The interstitial is a private field, read by reflection to check its state.
        Field field = MainActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd gift = (InterstitialAd) field.get(home);
        assertTrue(gift.isLoaded());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_gift_home).getVisibility());
        home.findViewById(R.id.iv_gift_home).performClick();
        // Showing the ad on the gift tap uses it up, so it is no longer loaded.
        assertFalse(gift.isLoaded());
    }

    /** The toolbar's menu button opens the drawer. */
    private static void openDrawer(MainActivity home, DrawerLayout drawer) throws Exception {
        ViewGroup toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton in the toolbar; the navigation button is one of them.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Drawn while waiting, so the drawer's slide animation advances.
        assertTrue(runDrawn(home, 10000, () -> drawer.isDrawerOpen(GravityCompat.START)));
    }

    @Test
    public void backClosesTheDrawerAfterMyLocations() throws Exception {
        // a finger's taps: the screen is in touch mode
        new Instrumentation().setInTouchMode(true);
        MainActivity home = launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // A tap on the title starts MyLocationActivity for a result.
        touch(home, home.findViewById(R.id.tvTitle));
        Intent locations = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MyLocationActivity.class.getName(), locations.getComponent().getClassName());
        // The home screen is stopped and restarted around the result, as it would be while another
        // activity covers it.
        controller.pause().stop();
        // An OK result with an empty intent.
        shadowOf(home).receiveResult(locations, Activity.RESULT_OK, new Intent());
        controller.restart().resume();
        openDrawer(home, drawer);
        // a device's back key: down and up through the window's views
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(runDrawn(home, 10000, () -> !drawer.isDrawerOpen(GravityCompat.START)));
    }

    @Test
    public void backAsksToExitAndRemembersNeverAgain() throws Exception {
        MainActivity home = launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The dialog shown before any back, possibly null, used below to detect a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        // the menu button opens the drawer; back closes it and asks nothing
        openDrawer(home, drawer);
        back(home);
        assertTrue(runDrawn(home, 10000, () -> !drawer.isDrawerOpen(GravityCompat.START)));
        // The same latest dialog means closing the drawer opened none.
        assertSame(before, ShadowDialog.getLatestDialog());

        back(home);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button dismisses the dialog and keeps the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.runUntil(5000, () -> !dialog.isShowing()));
        assertFalse(home.isFinishing());

        back(home);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // A new dialog appears on each back press.
        assertNotSame(dialog, again);
        again.findViewById(R.id.cb_never_show_again).performClick();
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(5000, home::isFinishing));
        // The choice is stored as true in this preferences file under this key.
        assertTrue(home.getSharedPreferences("com.bridatro.weatherforecast.EXIT_APP_PREF", Context.MODE_PRIVATE).getBoolean("EXIT_APP_SEL", false));
        // stored: back now exits at once, without the dialog
        back(home);
        // No new dialog appears, so the stored choice skips it.
        assertSame(again, ShadowDialog.getLatestDialog());
    }
}
