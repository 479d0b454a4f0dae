/*
 * Drives the app's location features end to end under Robolectric. Each test resets AppHost and
 * sets the IP lookup's answer through the "weather.place" system property. It then walks first-run
 * settings to the home activity and polls with AppHost.runUntil until the title, the stored
 * preferences or the list rows reach an expected state. Helpers read state back as strings, such
 * as the current address and the saved list joined as "a|b|", so a whole list is checked in one
 * assertion. A screen started for a result is built by next and answered by finishTo, always in
 * that order.
 */
package com.bridatro.weather;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bridatro.weather.activities.MyLocationActivity;
import com.bridatro.weather.activities.SettingActivity;
import com.bridatro.weather.database.ApplicationModules;
import com.bridatro.weather.database.Preference;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.Location.Geometry;
import com.bridatro.weather.models.Location.Location;
import com.bridatro.weather.network.CurrentLocationFinder;
import com.bridatro.weather.network.HttpRequester;
import com.bridatro.weather.network.RequestType;
import com.bridatro.weather.network.WeatherListener;
import com.bridatro.weather.network.WeatherRequest;
import com.bridatro.weather.service.LocationService;
import com.bridatro.weather.service.NotificationService;
import com.bridatro.weather.widgets.WidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

import static android.app.Activity.RESULT_CANCELED;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the current location by GPS and by IP, My locations and the search, as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
    /**
     * Semicolon-separated IP answer; awaitTokyo expects its first two fields on the home title as
     * "Tokyo,Japan", joined by a comma with no space.
     */
    private static final String TOKYO = "Tokyo;Japan;JP;35.6762;139.6503";

    /** First launch: launcher intent, first-run settings, Done, home; the IP lookup answers ipPlace. */
    private static ActivityController<MainActivity> launch(String ipPlace, boolean ongoing) {
        AppHost.reset();
        // The proxy reads this per lookup: the fallback test changes it mid-run, and the next
        // lookup answers Lyon instead.
        System.setProperty("weather.place", ipPlace);
        AppHost.startProxy();
        // Settings are started with the real launcher intent, so they run as on a first launch.
        Intent intent = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        Activity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        if (ongoing) {
            // Only when ongoing is set, the second notification switch is flipped; the My
            // locations test needs it so that a deletion starts NotificationService.
            setting.findViewById(R.id.tg_notifi_second_settings).performClick();
        }
        setting.findViewById(R.id.tvDone).performClick();
        // Home is built from the intent that settings started on Done, so whatever settings put on
        // it reaches MainActivity.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
    }

    /** Builds the activity that "from" started for a result. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        // Takes the most recent start-for-result off the caller's queue, so it must follow the
        // click that opened the screen; with none recorded this throws.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // The class comes from the intent's component; the unchecked cast fails only at the
        // caller's assignment if the types differ.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Hands a finished activity's result back to its caller. */
    private static void finishTo(Activity done, Activity caller) {
        // Delivering a result before finish was called would pass the default result code instead
        // of the screen's own.
        assertTrue(done.isFinishing());
        // Activities built separately are not linked, so the request intent, result code and data
        // are handed to the caller's onActivityResult here.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Waits for the IP place on home, then lets a second pass (the title ignores taps in the first 500 ms of the clock). */
    private static void awaitTokyo(MainActivity home) throws Exception {
        // The 40-second wall-clock budget covers the lookup's round trip to the proxy.
        assertTrue(AppHost.runUntil(40000, () -> "Tokyo,Japan".equals(title(home))));
        // A full second of looper time moves past the 500 ms window, so the test's next tap on the
        // title is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String title(MainActivity home) {
        // The title text sits in tvTitle inside the toolbar.
        return AppHost.text(home.findViewById(R.id.toolbar), R.id.tvTitle);
    }

    private static String current() {
        // Reads the key under which the current place is stored; null means no place was detected,
        // as after the failed lookup.
        Address address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", Address.class, AppHost.app());
        return address == null ? null : address.getFormatted_address();
    }

    private static void save(String name, double lat, double lng) {
        Address address = new Address();
        address.setFormatted_address(name);
        // A saved place carries its coordinates through Geometry and Location as latitude, then
        // longitude.
        address.setGeometry(new Geometry(new Location(lat, lng)));
        // Places are kept in the order they are saved: Berlin, Madrid, Rome shows in that order.
        Preference.addDataBase(AppHost.app(), address);
    }

    private static String saved() {
        StringBuilder names = new StringBuilder();
        for (Address address : Preference.getAddressList(AppHost.app())) {
            // The separator follows every name, so an empty list gives "" and one place gives
            // "Madrid, Spain|".
            names.append(address.getFormatted_address()).append('|');
        }
        return names.toString();
    }

    /** The text of each row of a list, "a|b|". */
    private static String rows(ViewGroup list, int textId) {
        StringBuilder texts = new StringBuilder();
        // Only laid-out children are read, so for a RecyclerView callers first wait for the
        // expected child count.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(AppHost.text(list.getChildAt(i), textId)).append('|');
        }
        return texts.toString();
    }

    private static void tap(ViewGroup list, int row, int id) {
        // The row is a child index, which matches the list order only while every row is laid out.
        list.getChildAt(row).findViewById(id).performClick();
    }

    private static void confirm() {
        // Presses the positive button of the newest dialog, then idles the main looper so the
        // deletion and its follow-up work run before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void gpsFixReplacesTheIpPlaceAndLeadsTheHomePages() throws Exception {
        // Location permission is granted before launch, so home starts the GPS path and does not
        // ask.
        AppHost.grantLocation();
        ActivityController<MainActivity> controller = launch(TOKYO, false);
        MainActivity home = controller.get();
        // Until a fix comes, the IP lookup gives the current place ("City,Country")
        assertTrue(AppHost.runUntil(40000, () -> "Tokyo,Japan".equals(title(home))));

        // A fix far from Tokyo makes the title change prove that the GPS place replaced the IP
        // place.
        AppHost.setLocation(48.8566, 2.3522);
        // LocationService -> FetchAddressIntentService -> requestAddress: the proxy's type 4 answer
        assertTrue(AppHost.runUntil(40000, () -> "Paris, France".equals(title(home))));
        assertEquals("Paris, France", current());
        // The current place is item 1; saved places follow it, so with Berlin, Madrid and Rome
        // saved, Madrid is item 3.
        assertEquals(1, home.getViewPager().getCurrentItem());
        boolean sent = false;
        for (Intent intent : shadowOf(AppHost.app()).getBroadcastIntents()) {
            // The OR keeps sent true once any recorded broadcast carries the location service
            // action, whatever comes before or after it.
            sent |= "com.droidteam.weather.location.service".equals(intent.getAction());
        }
        assertTrue(sent);
        controller.pause().stop().destroy();
    }

    @Test
    public void ipLookupWithPermissionsRefusedFallsBackOnFailureThenSavesThePlace() throws Exception {
        // A saved place gives the failed lookup something to fall back on.
        save("Berlin, Germany", 52.52, 13.405);
        // This answer has none of the semicolon fields, so the IP lookup fails.
        ActivityController<MainActivity> controller = launch("no place", false);
        MainActivity home = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Both requested permissions are denied, so no GPS fix can come and only the IP lookup is
        // left.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        // The lookup fails: the saved list with a toast
        assertTrue(AppHost.runUntil(40000, () -> "Detect current location failed.".equals(toast())
                && "Berlin, Germany".equals(title(home))));
        // The failure stores no current address; the title shows the first saved place instead.
        assertNull(current());

        // The network comes back and the lookup answers
        System.setProperty("weather.place", "Lyon;France;FR;45.764;4.8357");
        // The connectivity broadcast makes the app look again, and this time the proxy answers
        // with Lyon.
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppHost.runUntil(40000, () -> "Lyon,France".equals(title(home))));
        assertEquals("Lyon,France", current());
        // As with a GPS fix, the place found by IP goes to item 1.
        assertEquals(1, home.getViewPager().getCurrentItem());
        // France is in CountryList: its city table is imported
        assertFalse(ApplicationModules.getInstants().getLocalCities(home).isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void failedAndStalledRequestsAreReportedAsFailures() throws Exception {
        // Each callback appends "TYPE code|" or "TYPE ok|", so a single string checks both the
        // order and the number of reports.
        StringBuilder reports = new StringBuilder();
        WeatherListener listener = new WeatherListener() {
            public void onWeatherResult(RequestType type, String result, String extra) {
                reports.append(type).append(" ok|");
            }

            public void onWeatherError(RequestType type, int error, String message) {
                reports.append(type).append(' ').append(error).append('|');
            }
        };
        // A refused connection is a failure, not a result
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The one-element array lets the callback record its outcome; it stays null until the
        // callback runs.
        Boolean[] success = new Boolean[1];
        new HttpRequester().get("http://127.0.0.1:" + closed.getLocalPort() + "/", "T", true, (ok, data) -> success[0] = ok);
        assertTrue(AppHost.runUntil(10000, () -> success[0] != null));
        assertFalse(success[0]);

        // A server that takes the connection and never answers: each 10-second timeout reports it
        try (ServerSocket stalled = new ServerSocket(0)) {
            // Both requests go to the stalled port; the finally block clears the property so later
            // tests use the default server.
            System.setProperty("weather.server", "http://127.0.0.1:" + stalled.getLocalPort());
            new WeatherRequest(listener).getWeatherData(48.85, 2.35, 0);
            CurrentLocationFinder finder = new CurrentLocationFinder(listener);
            finder.findCurrentLocation(AppHost.app());
            // Both requests start before this advance, so 11 seconds of looper time lets each
            // 10-second timeout fire once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            // Weather first, then location, each with the same error code; a second report of
            // either would lengthen the string.
            assertEquals("WEATHER_REQUEST -101|CURRENT_LOCATION_IP -101|", reports.toString());
            // After the failure the finder no longer counts as locating, so the second call below
            // starts a new attempt.
            assertFalse(finder.isLocating());
            // The key request timed out, so the IP query goes out with no key
            finder.findCurrentLocation(AppHost.app());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            // The second attempt also ends within one more timeout.
            assertFalse(finder.isLocating());
        } finally {
            System.clearProperty("weather.server");
        }
    }

    @Test
    public void locationServiceWithApproximateLocationOnlyStillBroadcasts() {
        // Only coarse location is granted, not fine.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The location action must be the first broadcast recorded after the service's start
        // command.
        assertEquals("com.droidteam.weather.location.service", shadowOf(AppHost.app()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void myLocationsListsPicksDeletesAndKeepsOnePlace() throws Exception {
        save("Berlin, Germany", 52.52, 13.405);
        save("Madrid, Spain", 40.4168, -3.7038);
        save("Rome, Italy", 41.9028, 12.4964);
        ActivityController<MainActivity> controller = launch(TOKYO, true);
        MainActivity home = controller.get();
        awaitTokyo(home);
        // With a widget installed, deleting a place has to send an app widget update (checked
        // after the first deletion).
        shadowOf(AppWidgetManager.getInstance(home)).createWidget(WidgetProvider.class, R.layout.widget_layout);

        home.findViewById(R.id.llTitleToolbar).performClick();
        MyLocationActivity mine = next(home);
        RecyclerView list = mine.findViewById(R.id.rv_my_location);
        // Rows bind asynchronously, so the test waits for all three before reading them.
        assertTrue(AppHost.runUntil(5000, () -> list.getChildCount() == 3));
        assertEquals("Berlin, Germany|Madrid, Spain|Rome, Italy|", rows(list, R.id.tvInfoLocation));
        // Row 1 is Madrid; picking it finishes My locations with a result that moves home to
        // Madrid.
        tap(list, 1, R.id.ll_my_location);
        finishTo(mine, home);
        assertTrue(AppHost.runUntil(5000, () -> "Madrid, Spain".equals(title(home))));
        // Madrid is item 3: current place 1, Berlin 2, Madrid 3.
        assertEquals(3, home.getViewPager().getCurrentItem());

        // The drawer's Location entry opens the same screen; it is used here for the deletions.
        MainActivity.drawerFragment.getView().findViewById(R.id.llLocation).performClick();
        MyLocationActivity edit = next(home);
        RecyclerView rows = edit.findViewById(R.id.rv_my_location);
        assertTrue(AppHost.runUntil(5000, () -> rows.getChildCount() == 3));
        // Drains the services started so far and then clears broadcasts, so the checks below see
        // only what the deletion sends.
        while (shadowOf(AppHost.app()).getNextStartedService() != null) {
        }
        shadowOf(AppHost.app()).clearBroadcastIntents();
        // Row 2 is Rome, deleted through its own icon and confirmed.
        tap(rows, 2, R.id.ivDelete);
        confirm();
        assertEquals("Berlin, Germany|Madrid, Spain|", saved());
        assertEquals(NotificationService.class.getName(), shadowOf(AppHost.app()).getNextStartedService().getComponent().getClassName());
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(AppHost.app()).getBroadcastIntents().get(0).getAction());

        edit.findViewById(R.id.iv_edit_location).performClick();
        assertEquals(edit.getString(R.string.lbl_select_addresses_to_delete), toast());
        // Berlin is selected, and Madrid is tapped twice, which unselects it, so the batch delete
        // removes only Berlin.
        tap(rows, 0, R.id.ll_my_location);
        tap(rows, 1, R.id.ll_my_location);
        tap(rows, 1, R.id.ll_my_location);
        edit.findViewById(R.id.iv_delete_location).performClick();
        confirm();
        assertEquals("Madrid, Spain|", saved());

        // With current location switched off and the last place deleted, the app has no place left
        // to show.
        edit.findViewById(R.id.tg_current_location).performClick();
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", edit));
        tap(rows, 0, R.id.ll_my_location);
        edit.findViewById(R.id.iv_delete_location).performClick();
        confirm();
        assertEquals("", saved());
        // Back is refused with a toast, and the screen stays open while no place remains.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(edit.getString(R.string.txt_detele_back), toast());
        assertFalse(edit.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void searchFindsLocallyOrOnTheServerAndAddsANewPlace() throws Exception {
        // Berlin is already saved, so picking it from the search later must not add it twice.
        save("Berlin, Germany", 52.52, 13.405);
        ActivityController<MainActivity> controller = launch(TOKYO, false);
        MainActivity home = controller.get();
        awaitTokyo(home);
        home.findViewById(R.id.llTitleToolbar).performClick();
        MyLocationActivity mine = next(home);
        mine.findViewById(R.id.ll_add_location).performClick();
        Activity search = next(mine);
        EditText field = search.findViewById(R.id.et_search_location);
        ViewGroup results = search.findViewById(R.id.lv_search_location);

        // The 400 ms debounce runs on rxjava's real-time clock: wait for its result
        field.setText("Mad");
        // Madrid appears within the shorter wait, with no server entry, which matches a local
        // match.
        assertTrue(AppHost.runUntil(10000, () -> "Madrid, Spain|".equals(rows(results, R.id.tv_info_location_search))));
        field.setText("Lyo");
        // Lyon needs the longer wait and then shows in the searched cache, which matches a server
        // answer.
        assertTrue(AppHost.runUntil(20000, () -> "Lyon, France|".equals(rows(results, R.id.tv_info_location_search))));
        assertTrue(ApplicationModules.getInstants().getAddressSearched(search).toString().contains("Lyon, France"));
        // A query with no match ends in the no-result toast.
        field.setText("Qqq");
        assertTrue(AppHost.runUntil(20000, () -> search.getString(R.string.lbl_no_result_found).equals(toast())));
        search.findViewById(R.id.iv_close).performClick();
        assertEquals("", field.getText().toString());

        field.setText("Ber");
        // The search action asks the server even for a city that typing alone would not send
        // there.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Berlin is a famous city, so only the search action asks the server, whose answer is cached
        assertTrue(AppHost.runUntil(20000, () -> ApplicationModules.getInstants().getAddressSearched(search).toString().contains("Berlin, Germany")));
        assertTrue(AppHost.runUntil(5000, () -> results.getVisibility() == View.VISIBLE && results.getChildCount() > 0));
        // Picking Berlin finishes the screen with RESULT_CANCELED and leaves the saved list as it
        // was.
        tap(results, 0, R.id.ll_item_search);
        assertTrue(search.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(search).getResultCode());
        assertEquals("Berlin, Germany|", saved());

        // A new search screen, in which picking Lyon appends it after Berlin.
        mine.findViewById(R.id.ll_add_location).performClick();
        Activity again = next(mine);
        ((EditText) again.findViewById(R.id.et_search_location)).setText("Lyo");
        ViewGroup found = again.findViewById(R.id.lv_search_location);
        assertTrue(AppHost.runUntil(10000, () -> "Lyon, France|".equals(rows(found, R.id.tv_info_location_search))));
        tap(found, 0, R.id.ll_item_search);
        assertEquals("Berlin, Germany|Lyon, France|", saved());
        // The returned result makes My locations rebind its rows with Lyon added.
        finishTo(again, mine);
        RecyclerView list = mine.findViewById(R.id.rv_my_location);
        assertTrue(AppHost.runUntil(5000, () -> "Berlin, Germany|Lyon, France|".equals(rows(list, R.id.tvInfoLocation))));

        // Back finishes My locations with a result, and finishTo hands it to home.
        mine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        finishTo(mine, home);
        // Lyon is item 3: current place 1, Berlin 2, Lyon 3.
        home.getViewPager().setCurrentItem(3);
        assertTrue(AppHost.runUntil(5000, () -> "Lyon, France".equals(title(home))));
        controller.pause().stop().destroy();
    }
}
