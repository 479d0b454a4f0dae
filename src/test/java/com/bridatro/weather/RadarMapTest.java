/*
 * Opens the radar and map screens from home, as a user does, and checks the address, coordinates
 * and options handed to the radar page. startHome sets up a Paris device with Tokyo saved and
 * walks the first-run screen; startHomeInParis adds location access and waits for weather. The
 * radar's state is read back from the HTML last loaded into its WebView and from its address
 * title. Activity results are carried between screens by hand with receiveResult, and each test
 * destroys its home controller itself.
 */
package com.bridatro.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.bridatro.weather.activities.MyLocationActivity;
import com.bridatro.weather.activities.SettingActivity;
import com.bridatro.weather.database.Preference;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.Location.Geometry;
import com.bridatro.weather.models.Location.Location;
import com.bridatro.weather.radar.MapActivity;
import com.bridatro.weather.radar.RadarActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: the radar screen and the map screen, opened from home as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class RadarMapTest {
    /**
     * The one saved address, and the first row of My locations in these tests.
     */
    static final String TOKYO = "Tokyo, Japan";

    /** First run in Paris with Tokyo saved, as the launcher starts it; returns home. */
    static ActivityController<MainActivity> startHome() throws Exception {
        // Same order as in the other suites: reset, then the place property, then the proxy.
        AppHost.reset();
        System.setProperty("weather.place", "Paris;France;FR;48.8566;2.3522");
        AppHost.startProxy();
        Address tokyo = new Address();
        tokyo.setFormatted_address(TOKYO);
        tokyo.setGeometry(new Geometry(new Location(35.6895, 139.6917)));
        // Stored before any activity is built, so home already lists it.
        Preference.addDataBase(AppHost.app(), tokyo);
        Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        Activity setting = Robolectric.buildActivity(SettingActivity.class, launch).setup().get();
        setting.findViewById(R.id.tvDone).performClick();
        // Returned as a controller so the caller can destroy home when it is done.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
    }

    /** startHome in Paris, run until the home page shows its weather. */
    static ActivityController<MainActivity> startHomeInParis() throws Exception {
        // Without these two calls, startHome runs with no device location; the last test relies on
        // that.
        AppHost.grantLocation();
        AppHost.setLocation(48.8566, 2.3522);
        ActivityController<MainActivity> controller = startHome();
        final MainActivity home = controller.get();
        // Waits up to 30 seconds for an adapter, a page view and a non-empty temperature. The page
        // view is null-checked first because a fragment has no view before onCreateView.
        assertTrue(AppHost.runUntil(30000, () -> home.getViewPager().getAdapter() != null
                && AppHost.currentPage(home).getView() != null
                && !AppHost.text(AppHost.currentPage(home).getView(), R.id.tvTemperature).isEmpty()));
        return controller;
    }

    static String title(Activity radar) {
        return AppHost.text(radar.getWindow().getDecorView(), R.id.tv_address_radar);
    }

    static String radarPage(Activity radar) {
        // Returns the HTML string passed most recently to loadDataWithBaseURL; each reload
        // replaces it.
        return shadowOf((WebView) radar.findViewById(R.id.web_view_radar)).getLastLoadDataWithBaseURL().data;
    }

    /** Opens My locations from the view clicked, picks its first row and hands the answer back. */
    static void pickFirstLocation(RadarActivity radar, int opener) throws Exception {
        radar.findViewById(opener).performClick();
        // The opener starts My locations for a result, and its request intent is replayed into a
        // built MyLocationActivity.
        ShadowActivity.IntentForResult pick = shadowOf(radar).getNextStartedActivityForResult();
        MyLocationActivity locations = Robolectric.buildActivity(MyLocationActivity.class, pick.intent).setup().get();
        // The condition is always false, so this only runs the looper for 500 ms, letting the list
        // bind its first row before it is looked up.
        AppHost.runUntil(500, () -> false);
        ((RecyclerView) locations.findViewById(R.id.rv_my_location)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.ll_my_location).performClick();
        // Hands the picker's result code and intent back to the radar, as onActivityResult would
        // receive them.
        shadowOf(radar).receiveResult(pick.intent, shadowOf(locations).getResultCode(), shadowOf(locations).getResultIntent());
    }

    @Test
    public void radarOpensFromDrawerOnThePageAddress() throws Exception {
        ActivityController<MainActivity> controller = startHomeInParis();
        MainActivity home = controller.get();
        home.findViewById(R.id.llWeatherRadar).performClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        // The request code is kept in open, whose intent is reused at the end to deliver the
        // radar's result to home.
        assertEquals(888, open.requestCode);
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class, open.intent).setup().get();
        assertTrue(title(radar).startsWith("Paris"));
        // The coordinates appear unrounded, taken from the Paris location.
        assertTrue(radarPage(radar).contains("lat: 48.8566, lon: 2.3522"));
        // The default overlay is temperature, and with no unit toggle clicked the metric is
        // Celsius.
        assertTrue(radarPage(radar).contains("W.setOverlay('temp');") && radarPage(radar).contains("setMetric('°C')"));

        // type menu: wind, stored, with the stored distance unit
        radar.findViewById(R.id.btn_drop_menu_radar).performClick();
        // Lets the drop menu's list lay out before its first row is looked up.
        AppHost.runUntil(500, () -> false);
        RecyclerView types = radar.findViewById(R.id.rv_drop_menu);
        // The first row is wind; picking it stores "WIND" and reloads the page.
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_type_radar_item).performClick();
        assertEquals("WIND", PreferenceHelper.getRadarType(radar));
        // The wind layer uses the distance unit, which is mph before any toggle.
        assertTrue(radarPage(radar).contains("W.setOverlay('wind');") && radarPage(radar).contains("setMetric('mph')"));

        // address title -> My locations -> Tokyo
        pickFirstLocation(radar, R.id.tv_address_radar);
        assertEquals(TOKYO, title(radar));
        assertTrue(radarPage(radar).contains("lat: 35.6895, lon: 139.6917"));

        // next wraps to Paris, previous back to Tokyo
        radar.findViewById(R.id.iv_next_radar).performClick();
        assertTrue(title(radar).startsWith("Paris"));
        radar.findViewById(R.id.iv_previous_radar).performClick();
        assertEquals(TOKYO, title(radar));

        // its own drawer: the distance toggle reloads the wind layer in km/h
        radar.findViewById(R.id.tgDistance).performClick();
        // Switching distance to km reloads the wind layer with km/h.
        assertTrue(radarPage(radar).contains("setMetric('km/h')"));

        // back hands home the address shown, the drawer's home row the first one
        radar.onBackPressed();
        assertTrue(radar.isFinishing());
        // Saved before the home row is clicked, because that click replaces the result intent.
        Intent back = shadowOf(radar).getResultIntent();
        radar.findViewById(R.id.llHome).performClick();
        // The home row's result names the first address, Paris.
        assertTrue(shadowOf(radar).getResultIntent().getStringExtra("ADDRESS_NAME").startsWith("Paris"));
        // Home receives back's intent, not the home row's, so its page must turn to Tokyo.
        shadowOf(home).receiveResult(open.intent, Activity.RESULT_OK, back);
        // Runs the looper for a second so home can handle the result and switch pages.
        AppHost.runUntil(1000, () -> false);
        assertEquals(TOKYO, AppHost.text(home.findViewById(R.id.toolbar), R.id.tvTitle));
        controller.pause().stop().destroy();
    }

    @Test
    public void mapCardOpensMapOfThePageAddress() throws Exception {
        ActivityController<MainActivity> controller = startHomeInParis();
        MainActivity home = controller.get();
        // The map card belongs to the current page's view, not to the activity's own layout.
        AppHost.currentPage(home).getView().findViewById(R.id.map_detail).performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map_view)).getMapAsync(m -> shown[0] = m);
        AppHost.runUntil(1000, () -> shown[0] != null);
        // The first marker and the camera must both sit on the page's address, at exactly zoom 8.
        MarkerOptions marker = shown[0].markers.get(0);
        assertTrue(marker.title.startsWith("Paris"));
        assertEquals(48.8566, marker.position.latitude, 1e-4);
        assertEquals(2.3522, shown[0].target.longitude, 1e-4);
        assertEquals(8, shown[0].zoom, 0);
        map.findViewById(R.id.iv_close_map).performClick();
        assertTrue(map.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void currentLocationPlaceholderWithoutCoordinatesDoesNotCrashRadar() throws Exception {
        // Keeps the connected network info so it can be restored once home has started.
        ConnectivityManager network = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null); // offline at first: the current location stays unknown
        // startHome without location access, so no current location is resolved.
        ActivityController<MainActivity> controller = startHome();
        final MainActivity home = controller.get();
        // Only the adapter is awaited, not weather, and for three seconds at most.
        assertTrue(AppHost.runUntil(3000, () -> home.getViewPager().getAdapter() != null));
        // Back online before the radar opens.
        shadowOf(network).setActiveNetworkInfo(online);
        home.findViewById(R.id.llWeatherRadar).performClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class, open.intent).setup().get();
        // With the current location unknown, the radar opens on the saved address.
        assertEquals(TOKYO, title(radar));
        radar.findViewById(R.id.iv_previous_radar).performClick(); // onto the placeholder
        assertEquals(TOKYO, title(radar));
        pickFirstLocation(radar, R.id.llLocation); // the drawer's row, with the placeholder first
        assertEquals(TOKYO, title(radar));
        // The home row still yields a result that home can take, and the radar finishes.
        radar.findViewById(R.id.llHome).performClick();
        shadowOf(home).receiveResult(open.intent, shadowOf(radar).getResultCode(), shadowOf(radar).getResultIntent());
        assertTrue(radar.isFinishing());
        controller.pause().stop().destroy();
    }
}
