/*
 * Checks the first-run settings screen and the home drawer by tapping their toggles and reading
 * back stored preferences, scheduled alarms, notifications and started services. Notification
 * permission is set through the app-ops shadow, and overlay permission through ShadowSettings,
 * before the screens are built. alarms renders the alarm queue as sorted text, so whole schedules
 * are compared against DAILY and ONGOING. Drawer toggles are driven with tap, and IntentService
 * work is finished with settle.
 */
package com.bridatro.weather;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.bridatro.weather.activities.MyLocationActivity;
import com.bridatro.weather.activities.SettingActivity;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.radar.RadarActivity;
import com.bridatro.weather.service.NotificationService;
import com.bridatro.weather.service.ServiceLockScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First-run settings (SettingActivity, the launcher) and the home drawer (NavigationDrawerFragment). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Three daily AlarmService alarms at 06:00, 12:00 and 18:00, repeating every 86 400 000 ms.
     * The closing bracket is left off so that ONGOING or "]" can follow.
     */
    static final String DAILY = "[AlarmService 06:00 86400000, AlarmService 12:00 86400000, AlarmService 18:00 86400000";
    /**
     * The ongoing NotificationService alarm, repeating every 1 800 000 ms (half an hour).
     */
    static final String ONGOING = "NotificationService 1800000";

    @Test
    public void firstRunStoresChoicesSchedulesAlarmsAndOpensHome() throws Exception {
        AppHost.reset();
        Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        // With notifications ignored for this app, both notification toggles must be unclickable.
        notifications(false);
        ActivityController<SettingActivity> off = Robolectric.buildActivity(SettingActivity.class, launch).setup();
        assertFalse(off.get().findViewById(R.id.tgNotifi_settings).isClickable());
        assertFalse(off.get().findViewById(R.id.tg_notifi_second_settings).isClickable());
        // The first activity is destroyed before the second is built, so only one settings screen
        // is live at a time.
        off.pause().stop().destroy();

        notifications(true);
        // Overlay permission is not granted, so the lock toggle must ask for it.
        ShadowSettings.setCanDrawOverlays(false);
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class, launch).setup().get();
        // Every toggle is clicked once, turning each on from its default of off.
        for (int id : new int[]{R.id.tgTemperature_setting, R.id.tgDistance_setting, R.id.tg_format_time_setting,
                R.id.tgNotifi_settings, R.id.tg_notifi_second_settings, R.id.tgLock_settings}) {
            first.findViewById(id).performClick();
        }
        // The lock toggle asks for the overlay permission; refused, it unchecks.
        ShadowActivity.IntentForResult ask = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        // The request is refused, with no data.
        shadowOf(first).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertFalse(((ToggleButton) first.findViewById(R.id.tgLock_settings)).isChecked());

        first.findViewById(R.id.tvDone).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        // These values are stored as the text "true", not as booleans.
        for (String key : new String[]{"KEY_REMEMBER", "KEY_TEMPERATURE", "KEY_DISTANCE", "KEY_FORMAT_TIME_12H", "KEY_NOTIFICATION"}) {
            assertEquals(key, "true", PreferenceHelper.getStringKey(key, first));
        }
        // These two are booleans, and the lock screen stays off after the refusal.
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", first));
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", first));
        // The settings are also stored together as JSON.
        assertTrue(PreferenceHelper.getStringKey("KEY_SETTINGS", first).contains("\"isTemperature\":true"));
        // Both notification toggles scheduled their alarms. Sorting by name puts AlarmService
        // before NotificationService.
        assertEquals(DAILY + ", " + ONGOING + "]", alarms());

        // A later launch, from the widget, goes straight home with the widget's city.
        launch.putExtra("KEY_LOCATION_WIDGET", "Paris, France");
        // With a widget city in the launch intent, the settings screen forwards it and opens home
        // at once.
        SettingActivity later = Robolectric.buildActivity(SettingActivity.class, launch).setup().get();
        Intent home = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Paris, France", home.getStringExtra("KEY_LOCATION_WIDGET"));
        // KEY_HAS_WIDGET is added by the settings screen; the launch intent never carried it.
        assertTrue(home.getBooleanExtra("KEY_HAS_WIDGET", false));
        assertTrue(later.isFinishing());
    }

    @Test
    public void drawerTogglesShowStoredSettingsAndApplyChanges() throws Exception {
        AppHost.reset();
        // Paris is the place property, and the device location is set to the same coordinates.
        System.setProperty("weather.place", "Paris;France;FR;48.8566;2.3522");
        AppHost.startProxy();
        AppHost.grantLocation();
        AppHost.setLocation(48.8566, 2.3522);
        // Notifications are allowed so the two notification toggles respond.
        notifications(true);
        Application app = AppHost.app();
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Daily and ongoing notifications are turned on; units and time format stay at their
        // defaults.
        first.findViewById(R.id.tgNotifi_settings).performClick();
        first.findViewById(R.id.tg_notifi_second_settings).performClick();
        first.findViewById(R.id.tvDone).performClick();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(first).getNextStartedActivity()).setup();
        final MainActivity home = controller.get();
        // Home starts the ongoing notification once: restoring the drawer's toggles re-fires none of them.
        int started = 0;
        // Counts every NotificationService start since reset; a second start would mean a restored
        // toggle fired again.
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            started += service.getComponent().getClassName().equals(NotificationService.class.getName()) ? 1 : 0;
        }
        assertEquals(1, started);
        // Waits for weather on the page before the drawer is used.
        assertTrue(AppHost.runUntil(30000, () -> home.getViewPager().getAdapter() != null && AppHost.currentPage(home).getView() != null
                && !AppHost.text(AppHost.currentPage(home).getView(), R.id.tvTemperature).isEmpty()));

        // The toolbar's menu icon opens the drawer; its toggles show what was stored.
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Finds the icon by type rather than by id, clicking every ImageButton child of the
        // toolbar.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        final DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        // The host draws no frames: computeScroll moves the drawer as each frame would.
        assertTrue(AppHost.runUntil(10000, () -> {
            // Each call advances the drawer's slide by one step.
            drawerLayout.computeScroll();
            return drawerLayout.isDrawerOpen(GravityCompat.START);
        }));
        View drawer = home.findViewById(R.id.navigation_drawer);
        // The order is daily, ongoing, lock screen, temperature, distance, time format; only the
        // first two were turned on at first run.
        assertEquals("[true, true, false, false, false, false]", checked(drawer, R.id.tg_alarm, R.id.tg_notifi_ongoing,
                R.id.tg_lock_screen, R.id.tgTemperature, R.id.tgDistance, R.id.tg_time_format_menu));
        // Restoring the drawer left the schedule exactly as first run set it.
        assertEquals(DAILY + ", " + ONGOING + "]", alarms());

        // Units: stored, and the open page redraws in them.
        tap(drawer, R.id.tgTemperature);
        tap(drawer, R.id.tgDistance);
        tap(drawer, R.id.tg_time_format_menu);
        for (String key : new String[]{"KEY_TEMPERATURE", "KEY_DISTANCE", "KEY_FORMAT_TIME_12H"}) {
            // Each unit toggle flips its stored value to "true".
            assertEquals(key, "true", PreferenceHelper.getStringKey(key, home));
        }
        View page = AppHost.currentPage(home).getView();
        // The open page's labels follow at once, with no reload in between.
        assertEquals("F", AppHost.text(page, R.id.tvTypeTemperature));
        assertEquals(home.getString(R.string.distance_km), AppHost.text(page, R.id.tvSpeed));
        // The failure message is the sunrise text itself, so a failure shows what was drawn.
        assertTrue(AppHost.text(page, R.id.tvSunrise), AppHost.text(page, R.id.tvSunrise).endsWith("AM"));

        // Daily and ongoing notifications.
        tap(drawer, R.id.tg_alarm);
        assertEquals("[" + ONGOING + "]", alarms());
        tap(drawer, R.id.tg_alarm);
        assertEquals(DAILY + ", " + ONGOING + "]", alarms());
        final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ongoing notification must be showing before it is turned off.
        assertTrue(AppHost.runUntil(30000, () -> shadowOf(notices).getNotification(1122) != null));
        // Runs the NotificationService worker's queued work before the toggle turns it off, so the
        // cancel is checked after all pending work is done.
        settle(NotificationService.class);
        tap(drawer, R.id.tg_notifi_ongoing);
        // Off removes the half-hour alarm and the notification; on restores both.
        assertEquals(DAILY + "]", alarms());
        assertEquals(null, shadowOf(notices).getNotification(1122));
        tap(drawer, R.id.tg_notifi_ongoing);
        assertEquals(DAILY + ", " + ONGOING + "]", alarms());
        assertTrue(AppHost.runUntil(30000, () -> shadowOf(notices).getNotification(1122) != null));

        // Lock screen: on starts its service; off asks first, then stops it.
        ShadowSettings.setCanDrawOverlays(true);
        tap(drawer, R.id.tg_lock_screen);
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", home));
        assertEquals(ServiceLockScreen.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        tap(drawer, R.id.tg_lock_screen);
        // Turning the lock screen off first shows a confirm dialog; its positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog click posted before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", home));
        // Confirming off stops the same service that was started.
        assertEquals(ServiceLockScreen.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The rows.
        assertEquals(home.getString(R.string.app_version) + " 1.0", AppHost.text(drawer, R.id.tv_version));
        // Moves to item 0 first, so that llHome's move to item 1 can be seen.
        home.getViewPager().setCurrentItem(0);
        drawer.findViewById(R.id.llHome).performClick();
        assertEquals(1, home.getViewPager().getCurrentItem());
        drawer.findViewById(R.id.llLocation).performClick();
        assertEquals(MyLocationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer.findViewById(R.id.llWeatherRadar).performClick();
        assertEquals(RadarActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer.findViewById(R.id.llShare).performClick();
        // Share starts a chooser from the application context, so it is read from shadowOf(app),
        // not from the activity.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        drawer.findViewById(R.id.llRate).performClick();
        // Rate opens the market page for this package; More apps opens a market search.
        assertEquals("market://details?id=com.bridatro.weather", shadowOf(app).getNextStartedActivity().getDataString());
        drawer.findViewById(R.id.llMoreApp).performClick();
        assertEquals("market://search?q=com.bridatro", shadowOf(app).getNextStartedActivity().getDataString());
        controller.pause().stop().destroy();
    }

    /** Lets an IntentService's worker finish what it was asked. */
    static void settle(Class<?> service) throws Exception {
        // Reads the IntentService's private looper field by reflection; this throws
        // NoSuchFieldException if the field is absent. AppHost.services holds the created instance
        // under its class name.
        Field looper = IntentService.class.getDeclaredField("mServiceLooper");
        looper.setAccessible(true);
        // Idling that looper runs every onHandleIntent call queued so far.
        shadowOf((Looper) looper.get(AppHost.services.get(service.getName()))).idle();
    }

    /** A finger's tap: down and up on the view, then the posted click. */
    static void tap(View root, int id) {
        View view = root.findViewById(id);
        // Down at (1,1) at time 0, then up at the same point 10 ms later; a short press without
        // movement counts as a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // The click posted on the up event runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the toggles' checked states in the order of ids, as a list string such as "[true,
     * false]".
     */
    static String checked(View root, int... ids) {
        List<Boolean> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((ToggleButton) root.findViewById(id)).isChecked());
        }
        return out.toString();
    }

    /**
     * Sets the post-notification app-op to allowed or ignored for this app's uid and package.
     */
    static void notifications(boolean on) {
        Context app = AppHost.app();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_POST_NOTIFICATION,
                app.getApplicationInfo().uid, app.getPackageName(), on ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** The scheduled alarms as "Service hh:mm interval" (time of day only for daily ones), sorted. */
    static String alarms() {
        // Each entry is the target's simple class name, then the next trigger as local HH:mm for
        // daily alarms only, then the interval in ms. For example: "AlarmService 06:00 86400000".
        List<String> out = new ArrayList<>();
        AlarmManager manager = (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            String service = shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName();
            // Keeps only the text after the last dot, since the short class name can still carry a
            // package part.
            service = service.substring(service.lastIndexOf('.') + 1);
            // A daily trigger already in the past gets " past" added, so the entry no longer
            // matches DAILY.
            out.add(service + (alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY ? String.format(" %02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)) : "") + " " + alarm.getIntervalMs()
                    // a daily alarm set in the past would fire at once
                    + (alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY && alarm.getTriggerAtMs() < System.currentTimeMillis() ? " past" : ""));
        }
        // Sorting makes the result independent of the order in which the alarms were scheduled.
        Collections.sort(out);
        return out.toString();
    }
}
