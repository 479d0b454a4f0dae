/*
 * Checks the lock-screen overlay against the home page under Robolectric. startWithLockScreen runs
 * first-run settings with the lock switch on and waits until home shows a temperature. screenOn
 * then broadcasts screen-on and polls the window manager for the overlay window. The run helper is
 * used in place of AppHost.runUntil because, on every pass, stopped services must be destroyed and
 * removed from AppHost.services by hand and queued services started; without it, a lock screen
 * turned off would still appear to run.
 */
package com.bridatro.weather;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.bridatro.weather.activities.SettingActivity;
import com.bridatro.weather.service.ServiceLockScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lock screen: turned on at the first-run settings, ServiceLockScreen keeps ReceiverLockScreen
 * listening for screen-on, which shows LockScreen's overlay with the weather of the first address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenTest {

    @Test
    public void screenOnShowsWeatherOverlay() throws Exception {
        ActivityController<MainActivity> home = startWithLockScreen();
        View lock = screenOn(5000);
        assertNotNull("screen-on shows no lock screen", lock);
        View page = AppHost.currentPage(home.get()).getView();
        // Only the pattern of the hour is checked, since the clock moves between rendering and
        // asserting.
        assertTrue(AppHost.text(lock, R.id.tv_time_hour_lock).matches("\\d\\d:\\d\\d"));
        // The expected date is built with the overlay's pattern from the test's own clock.
        assertEquals(new SimpleDateFormat("EEE.MM/dd/yyyy").format(new Date()), AppHost.text(lock, R.id.tv_time_day_lock));
        // The overlay has to show the same text as the home page currently displayed.
        assertEquals(AppHost.text(page, R.id.tvTemperature), AppHost.text(lock, R.id.tv_temperature_lock));
        assertEquals(AppHost.text(page, R.id.tvSummary), AppHost.text(lock, R.id.tv_summary_lock));
        // The overlay prefixes the page's minimum and maximum with their labels.
        assertEquals(home.get().getString(R.string.min_temperature) + AppHost.text(page, R.id.tvMinTemperature),
                AppHost.text(lock, R.id.tv_temperature_min_lock));
        assertEquals(home.get().getString(R.string.max_temperature) + AppHost.text(page, R.id.tvMaxTemperature),
                AppHost.text(lock, R.id.tv_temperature_max_lock));
        home.pause().stop().destroy();
    }

    @Test
    public void unlockAndSettings() throws Exception {
        ActivityController<MainActivity> home = startWithLockScreen();
        View bar = screenOn(5000).findViewById(R.id.iv_unlock);
        // Down near the bar's start, at half its height, then move and up at its full width: a
        // slide to the end.
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, y, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
        // A condition that never holds makes run drive the looper and services for the whole 500
        // ms.
        run(500, () -> false);
        assertNull("slid to the end, the lock screen stays", overlay());

        // Settings: daily notification on, lock screen off, Done
        screenOn(5000).findViewById(R.id.iv_setting_lock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ToggleButton lockToggle = dialog.findViewById(R.id.tg_lock_screen_menu);
        // The toggle still reflects the lock switch turned on at first run.
        assertTrue(lockToggle.isChecked());
        dialog.findViewById(R.id.tg_notifi_screen_menu).performClick();
        lockToggle.performClick();
        dialog.findViewById(R.id.tvDoneLock).performClick();
        run(500, () -> false);
        assertFalse(dialog.isShowing());
        assertNull(overlay());
        // After the change only the daily alarm is scheduled, so the list closes right after its
        // entry.
        assertEquals(SettingsTest.DAILY + "]", SettingsTest.alarms());
        // run removed the stopped lock-screen service from the map.
        assertFalse(AppHost.services.containsKey(ServiceLockScreen.class.getName()));
        assertFalse(((ToggleButton) home.get().findViewById(R.id.tg_lock_screen)).isChecked());
        // A short wait is enough here, because the overlay must not appear at all.
        assertNull("lock screen off, yet screen-on shows it", screenOn(1000));
        home.pause().stop().destroy();
    }

    @Test
    public void storedAndFetchedWeatherReachPages() throws Exception {
        // Only the stored state matters here, so home is torn down at once.
        startWithLockScreen().pause().stop().destroy();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppHost.app());
        // Nothing cached for the lock screen: the address's stored weather (under 15 minutes old)
        prefs.edit().remove("KEY_ADD_DATABASE_WEATHER").commit();
        assertFalse("stored weather not on page 0", AppHost.text(screenOn(5000), R.id.tv_temperature_lock).isEmpty());
        // Nothing stored at all: the proxy's weather, with the address's name
        prefs.edit().remove("KEY_ADD_DATABASE_WEATHER").remove("WEATHER_DATA").commit();
        View lock = screenOn(5000);
        assertFalse("proxy weather not on page 0", AppHost.text(lock, R.id.tv_temperature_lock).isEmpty());
        // The name comes from the address, Paris, set through weather.place and the GPS fix.
        assertEquals("Paris, France", AppHost.text(lock, R.id.tv_address_lock));
    }

    /** First run with the lock screen on, then the home page until its weather is in. */
    private static ActivityController<MainActivity> startWithLockScreen() throws Exception {
        AppHost.reset();
        // The IP place and the GPS fix are both Paris, so the first address is the same either
        // way.
        System.setProperty("weather.place", "Paris;France;FR;48.8566;2.3522");
        AppHost.startProxy();
        AppHost.grantLocation();
        AppHost.setLocation(48.8566, 2.3522);
        // The overlay permission lets the lock screen add its window.
        ShadowSettings.setCanDrawOverlays(true);
        Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        Activity settings = Robolectric.buildActivity(SettingActivity.class, launch).setup().get();
        settings.findViewById(R.id.tgLock_settings).performClick();
        settings.findViewById(R.id.tvDone).performClick();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        // Waits up to 30 s for the adapter, the page's view and a temperature, in that order, so
        // no check reads a missing view.
        run(30000, () -> home.get().getViewPager().getAdapter() != null && AppHost.currentPage(home.get()).getView() != null
                && !AppHost.text(AppHost.currentPage(home.get()).getView(), R.id.tvTemperature).isEmpty());
        // Turning the switch on at first run started ServiceLockScreen.
        assertTrue(AppHost.services.containsKey(ServiceLockScreen.class.getName()));
        return home;
    }

    /** Screen on; answers the lock screen's window once page 0 shows a temperature, else null. */
    private static View screenOn(long ms) throws Exception {
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The result of the wait is ignored: the caller gets whatever overlay exists, or null.
        run(ms, () -> overlay() != null && !AppHost.text(overlay(), R.id.tv_temperature_lock).isEmpty());
        return overlay();
    }

    private static View overlay() {
        // The shadow window manager records every added view; the overlay is the one that holds
        // viewpager_lock_screen.
        ShadowWindowManagerImpl windows = Shadow.extract(AppHost.app().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.viewpager_lock_screen) != null) {
                return view;
            }
        }
        return null;
    }

    /** AppHost.runUntil, plus what the system does with stopped services: onDestroy, then gone. */
    private static boolean run(long ms, Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock time, while each pass advances the looper 100 ms, so looper
        // time runs ahead of it.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each stopped service is destroyed once and dropped; a null lookup means it was
            // already removed.
            for (Intent stopped; (stopped = shadowOf(AppHost.app()).getNextStoppedService()) != null; ) {
                Service service = AppHost.services.remove(stopped.getComponent().getClassName());
                if (service != null) {
                    service.onDestroy();
                }
            }
            // LockScreen calls its own onDestroy after stopSelf
            AppHost.services.values().removeIf(service -> shadowOf(service).isStoppedBySelf());
            // Queued starts run after removals, so a service restarted after a stop is live again.
            AppHost.startServices();
            if (done.call()) {
                return true;
            }
            // A short real pause lets background threads make progress before the next pass.
            Thread.sleep(20);
        }
        return false;
    }
}
