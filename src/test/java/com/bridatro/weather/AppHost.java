/*
 * Static helpers that drive a Robolectric run the way a device would. One shared ProxyServer
 * answers the app's requests through a system property. Services the app starts are created on
 * demand and kept by class name for the rest of a test. runUntil ties everything together: it
 * advances the main looper's clock, starts any queued services and polls a condition. reset must
 * run before each test, because every test gets a new application.
 */
package com.bridatro.weather;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import weatherproxy.ProxyServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device around the app under Robolectric: the proxy stand-in, the permissions a user
 * grants, a location fix, the services the app starts, and the main looper with the clock.
 */
public class AppHost {
    /**
     * Shared by all tests in the JVM; it is started only once.
     */
    public static ProxyServer server;
    public static final Map<String, Service> services = new HashMap<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Forgets the services of an earlier test: each test has a new application. */
    public static void reset() {
        services.clear();
    }

    public static void startProxy() {
        // Reused once started; only the property is set again below.
        if (server == null) {
            server = ProxyServer.start(0);
        }
        // Set on every call, so a test that pointed the property elsewhere does not affect the
        // tests after it.
        System.setProperty("weather.server", server.getUrl());
    }

    public static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    public static void setLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) app().getSystemService(Application.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** Starts each service the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static void startServices() throws Exception {
        Intent intent;
        // Drains every start request queued so far, including any that the services themselves
        // queue while handling a command.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            Service service = services.get(name);
            // A service is created only once per name; later start requests reach the same
            // instance, as they would reach a running service on a device.
            if (service == null) {
                ServiceController<? extends Service> controller = Robolectric.buildService(
                        (Class<? extends Service>) Class.forName(name), intent).create();
                service = controller.get();
                services.put(name, service);
            }
            // Flags 0 and start id 1 on every call; the services are not told which request number
            // this is.
            service.onStartCommand(intent, 0, 1);
        }
    }

    /** Runs the main looper (the clock moves 100 ms a step) until done answers true or ms pass. */
    public static boolean runUntil(long ms, Callable<Boolean> done) throws Exception {
        // The limit is in wall-clock time, not looper time. Each step sleeps at least 20 ms, so a
        // 30000 ms limit allows no more than about 1500 steps.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Advances the looper's clock by 100 ms and runs everything that falls due in that
            // time, including delayed animation frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            startServices();
            if (done.call()) {
                return true;
            }
            // A real pause that gives the app's background threads, such as network calls, time to
            // deliver before the next check.
            Thread.sleep(20);
        }
        return false;
    }

    /** The fragment of the home pager's current page. */
    public static Fragment currentPage(MainActivity activity) {
        android.support.v4.view.ViewPager pager = activity.getViewPager();
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    public static String text(View root, int id) {
        View view = root == null ? null : root.findViewById(id);
        // Returns an empty string when the root is null, the id is missing or the view is not a
        // TextView, so polling conditions can run before the views exist without throwing.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
