/*
 * Hosts the home weather screen: it keeps a list of addresses that ends in an advertisement entry,
 * and shows one pager page per entry, with a drawer, a toolbar title, a lock-screen toggle and ads
 * around it. onCreate registers five broadcast receivers, fills the famous-city table when it is
 * empty, starts the location service or asks for location permission, and then builds the views;
 * the pager is attached one second later and the ad runnable is posted for 1.5 seconds later.
 * Addresses come from preferences, and an IP-based location reply in onWeatherResult puts the
 * current location at index 0 and rebuilds the pager. Screens started from here report back
 * through onActivityResult by request code, and the back handlers pop stacked fragments, close the
 * drawer or leave the app.
 */
package com.bridatro.weather;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bridatro.weather.activities.BaseActivity;
import com.bridatro.weather.activities.MyLocationActivity;
import com.bridatro.weather.adapter.HomePagerAdapter;
import com.bridatro.weather.custom.CustomViewPager;
import com.bridatro.weather.database.ApplicationModules;
import com.bridatro.weather.database.Preference;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.fragments.DayForecastFragment;
import com.bridatro.weather.fragments.HourlyWeatherFragment;
import com.bridatro.weather.fragments.DayHourlyWeatherFragment;
import com.bridatro.weather.fragments.IndexCallback;
import com.bridatro.weather.fragments.NavigationDrawerFragment;
import com.bridatro.weather.models.FamousCity;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.Location.Geometry;
import com.bridatro.weather.models.Location.Location;
import com.bridatro.weather.models.LocationNetwork;
import com.bridatro.weather.network.BaseApplication;
import com.bridatro.weather.network.CurrentLocationFinder;
import com.bridatro.weather.network.RequestType;
import com.bridatro.weather.radar.MapActivity;
import com.bridatro.weather.radar.RadarActivity;
import com.bridatro.weather.service.LocationService;
import com.bridatro.weather.service.NotificationService;
import com.bridatro.weather.service.ServiceLockScreen;
import com.bridatro.weather.util.AdHelper;
import com.bridatro.weather.util.CityDataHelper;
import com.bridatro.weather.util.PermissionHelper;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.AdConfig;
import com.bridatro.weather.weather.CirclePageIndicator;
import com.bridatro.weather.weather.NativeAdLoader;
import com.bridatro.weather.weather.ResultListener;
import com.bridatro.weather.weather.customview.HomePageChangeListener;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The drawer reaches this class through IndexCallback's onIndexChanged and through
 * ResultListener's onResult, which flips the lock icon. Weather and network replies arrive through
 * the overridden onWeatherResult, onWeatherError and onErrorResponse.
 */
public class MainActivity extends BaseActivity implements OnRequestPermissionsResultCallback, IndexCallback,
        ResultListener {
    /**
     * Launch-intent extra keys read in initViews. When the boolean under KEY_HAS_WIDGET is true,
     * the page whose formatted address matches the string under KEY_LOCATION_WIDGET is selected
     * each time reloadAddresses or onWeatherResult rebuilds the pager.
     */
    private static final String KEY_LOCATION_WIDGET = "KEY_LOCATION_WIDGET";
    private static final String KEY_WIDGET = "KEY_HAS_WIDGET";

    /**
     * Assigned in onCreate after the receivers are registered and the location flow has started,
     * and not cleared in onDestroy.
     */
    public static MainActivity instance;

    /**
     * Found in initViews. selectPageByAddress checks it for null, but setupViewPager, the back
     * handlers and openRadar use it directly.
     */
    CustomViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    private InterstitialAd interstitialAd;

    /**
     * At most one dialog is held: showProgressDialog dismisses the previous one before creating
     * another, and dismissProgressDialog sets the field back to null.
     */
    private ProgressDialog progressDialog;
    AlertDialog exitDialog;
    /**
     * Copy of the KEY_CURRENT_LOCATION preference, reread by loadAddresses and reloadAddresses
     * each time they run.
     */
    private boolean useCurrentLocation;

    /**
     * Image resource last passed to setHomeImage. It stays 0 until then, and resetHomeBackground
     * falls back to bg_1 while it is 0.
     */
    private int backgroundResId;
    /**
     * Kept by setTitleText so both back handlers can restore the page title when the last stacked
     * screen is popped.
     */
    private String titleText;
    /**
     * Only assigned through setLockResultListener, and called when the overlay-permission result
     * (code 1102) arrives.
     */
    ResultListener lockResultListener;
    private ConnectivityManager connectivityManager;
    public static NavigationDrawerFragment drawerFragment;
    String widgetLocation;
    AlertDialog networkDialog;

    /**
     * Passed by requestLocationPermission. On grant, onRequestPermissionsResult starts the
     * location service; on denial it falls back to an IP lookup.
     */
    private static final int REQUEST_PERMISSION_CODE = 117;
    /**
     * For this code the result handler only shows a toast when the first permission was denied; a
     * grant needs no further step here.
     */
    private static final int REQUEST_PERMISSION_READ_PHONE_STATE = 1010;
    /**
     * Created in onCreate before anything calls requestLocationIp. Its isLocating flag stops a
     * second lookup from starting while one is running.
     */
    private CurrentLocationFinder locationFinder;

    boolean hasWidget;
    /**
     * Read only in onRestoreInstanceState. It is volatile, so a value written from another thread
     * is seen there.
     */
    public volatile boolean needsRestart = false;

    /**
     * Public and static, so other classes can read it; onCreate sets it to false near its start.
     */
    public static boolean isLaunching = true;

    public HourlyWeatherFragment hourlyFragment;
    public DayForecastFragment dailyFragment;
    public DayHourlyWeatherFragment dayDetailFragment;
    /**
     * Created lazily by startTitleMarquee and used only to post the title marquee runnable.
     */
    Handler handler;

    private CirclePageIndicator pageIndicator;

    TextView titleView;
    private Toolbar toolbar;
    private LinearLayout titleLayout;
    private LinearLayout locationLayout;
    private RelativeLayout optionLayout;
    private ImageView homeImage;
    private ImageView locationImage;
    ImageView giftImage;
    ImageView lockImage;
    private LinearLayout lockLayout;
    private TextView lockTextView;

    private HomePageChangeListener pageChangeListener;
    /**
     * Read once in onCreate from KEY_FIRT_SETTINGS. When it is true and GPS is off, the preference
     * is written false before the GPS dialog shows, so later launches skip the dialog. The field
     * itself keeps the value read at create time.
     */
    private boolean firstSettings = false;

    public void setLockResultListener(ResultListener lockResultListener) {
        this.lockResultListener = lockResultListener;
    }

    /**
     * The running activity, set in onCreate; null before the first onCreate of the process.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Order matters here. The receivers and the location flow run before instance is set,
     * connectivityManager must exist before anything calls showWifiSettingsIfOffline, and
     * initViews needs the layout from setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Because null is passed instead of savedInstanceState, the support fragment manager
        // restores no fragments from a previous instance, and the drawer fragment comes fresh from
        // the layout.
        super.onCreate(null);
        setContentView(R.layout.activity_home);

        DebugLog.loge("onCreate - Time: " + UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm:ss"));
        isLaunching = false;
        UtilsLib.preventCrashError(this);
        locationFinder = new CurrentLocationFinder(this);

        firstSettings = PreferenceHelper.getBooleanSPR("KEY_FIRT_SETTINGS", this);

        // Each receiver registered here is unregistered in onDestroy. The two lists must stay
        // matched, because unregisterReceiver throws IllegalArgumentException for a receiver that
        // was never registered.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        registerReceiver(locationReceiver, new IntentFilter("com.droidteam.weather.location.service"));
        registerReceiver(unlockReceiver, new IntentFilter("com.bridatro.weather.unlock"));
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        loadFamousCities();
        // When the device is offline, nothing location-related starts here; loadAddresses, called
        // from initViews, shows the no-network dialog instead.
        if (WeatherUtils.isNetworkConnected(this)) {
            if (hasLocationPermission()) {
                Intent intent = new Intent(this, LocationService.class);
                startService(intent);
                // The preference is cleared before the dialog is shown, so the GPS prompt appears
                // only once across launches.
                if (!isGpsEnabled() && firstSettings) {
                    PreferenceHelper.saveBooleanSPR("KEY_FIRT_SETTINGS", false, getContext());
                    showGpsDialog();
                }
            } else {
                requestLocationPermission();
            }
        }
        checkLockScreen();
        instance = this;
        connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        initViews();
        // The runnable runs on the main looper no sooner than 1500 ms later, so
        // MobileAds.initialize on the next line always runs before it.
        new Handler().postDelayed(new AdsInitRunnable(this), 1500);
        MobileAds.initialize(this, getString(R.string.app_id));
        WeatherUtils.loadImage(this, R.drawable.bg_1, homeImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BaseApplication.pause is called when the activity resumes, and BaseApplication.resume
        // when it pauses. Keep the two calls paired if either callback changes.
        BaseApplication.pause();
        updateLockIcon();
        DebugLog.loge("onResume - Time: " + UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm:ss"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.resume();
    }

    @Override
    protected void onStop() {
        // Hides the soft keyboard while the window is still attached, before the superclass stop.
        WeatherUtils.toggleKeyboard(this, false);
        super.onStop();
    }

    public volatile boolean active = true;

    @Override
    protected void onDestroy() {
        // Cleared first so that location replies arriving after destruction are ignored by
        // onWeatherResult and onWeatherError, which both test active.
        active = false;
        unregisterReceiver(locationReceiver);
        unregisterReceiver(localeReceiver);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(unlockReceiver);
        unregisterReceiver(timeTickReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startNotificationAlarm();
    }

    /**
     * Runs on every onStart. When KEY_NOTIFICATION_ONGOING is false it does nothing, and in that
     * case it leaves any alarm set earlier in place.
     */
    public void startNotificationAlarm() {
        boolean hasShowNotification = PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", this);
        if (hasShowNotification) {
            Intent intent = new Intent(this, NotificationService.class);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching pending
            // intent, so repeated onStart calls re-arm one alarm instead of adding more.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The first trigger is now and the interval is 1,800,000 ms, i.e. every 30 minutes. On
            // API 19 and later repeating alarms are inexact.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    Calendar.getInstance().getTimeInMillis(),
                    AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);

            // Besides arming the alarm, the service is started at once, so the first run does not
            // wait for the alarm.
            Intent dailyUpdater = new Intent(this,
                    NotificationService.class);
            startService(dailyUpdater);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // When needsRestart is set, the restored state is not applied: a fresh task with a new
        // MainActivity is started and this one finishes. The superclass method is not called in
        // either case.
        if (needsRestart) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Stores the two banners in static AdConfig fields, bottom first, and then starts the
     * interstitial load.
     */
    final void initAds() {
        createBottomBanner();
        createTopBanner();
        loadInterstitialAd();
    }

    private void createTopBanner() {
        AdConfig.adViewTop = AdHelper.createBannerAd(this.getContext(), new TopBannerAdListener(this));
    }

    private void createBottomBanner() {
        AdConfig.adViewBottom = AdHelper.createBannerAd(this.getContext(), new BottomBannerAdListener(this));
    }

    /**
     * Each call builds a new interstitial and drops the previous one. The gift icon is hidden
     * here, and InterstitialAdListener receives the load outcome.
     */
    final void loadInterstitialAd() {
        giftImage.setVisibility(View.GONE);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getString(R.string.ADMOB_FULLSCREEN_ID_GIFT));
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        interstitialAd.loadAd(AdConfig.adRequest);
    }

    /**
     * Checks only the GPS provider. A device with only network location enabled reports false here
     * and may get the GPS dialog.
     */
    public boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        DebugLog.loge("Location enable:  " + gpsEnabled);
        return gpsEnabled;
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, so the user must choose
     * Settings or Cancel.
     */
    final void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Setting Dialog Title
        builder.setTitle(R.string.title_gps_settings)
                // Setting Dialog Message
                .setMessage(R.string.msg_gps_settings)
                .setPositiveButton(R.string.button_settings, new LocationSettingsDialogListener(this))
                .setNegativeButton(R.string.button_cancel, new DismissDialogListener(this));

        builder
                .setCancelable(false)
                .show();
    }

    /**
     * Both fine and coarse location must be granted. If either one is missing, this counts as no
     * permission and onCreate requests both again.
     */
    final boolean hasLocationPermission() {
        int hasFineLocationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return hasFineLocationPermission == PackageManager.PERMISSION_GRANTED
                && hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED;
    }

    final void requestLocationPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE: {
                // If request is cancelled, the result arrays are empty.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                // On grant, the GPS dialog shows only on first settings with GPS off; otherwise a
                // progress dialog waits for data. The location service starts in both cases.
                if (granted) {
                    if (!isGpsEnabled() && firstSettings) {
                        PreferenceHelper.saveBooleanSPR("KEY_FIRT_SETTINGS", false, getContext());
                        showGpsDialog();
                    } else {
                        showProgressDialog(getString(R.string.alert_detecting_data));
                    }
                    Intent intent = new Intent(this, LocationService.class);
                    startService(intent);
                } else {
                    // If the request was denied or cancelled, the device is located by IP instead,
                    // with a progress dialog.
                    requestLocationIp(true);
                }
                DebugLog.loge("LOCATION PERMISSION GRANTED: " + granted);
                return;
            }
            case REQUEST_PERMISSION_READ_PHONE_STATE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                } else {
                    UtilsLib.showToast(this, getString(R.string.lbl_alert_phone_state_permission_denied));
                }
                return;
            }
        }
    }

    /**
     * A null active network also counts as offline. Request code 115 makes onActivityResult
     * recheck the network and reload addresses when the user returns from Wi-Fi settings.
     */
    public boolean showWifiSettingsIfOffline() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            Intent networkIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(networkIntent, 115);
            return true;
        }
        return false;
    }

    /**
     * Backing list for the pager. Every loader calls ensureAdItem so that the advertisement entry
     * comes last, and when the current location is used its address sits at index 0.
     * reloadAddresses replaces this object, so setupViewPager must run afterwards to give the new
     * list to the adapter and the page listener.
     */
    ArrayList<Address> addresses = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Makes the lock-screen service follow the KEY_LOCK_SCREEN preference on each create.
     */
    private void checkLockScreen() {
        boolean unlockScreenEnabled = PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", this);
        if (unlockScreenEnabled) {
            startLockScreenService();
        } else {
            stopLockScreenService();
        }
    }

    /**
     * The phone-state permission is requested after the service has been started, so the service
     * is started whether or not that permission is granted.
     */
    final void startLockScreenService() {
        Intent serviceIntent = new Intent(this, ServiceLockScreen.class);
        startService(serviceIntent);
        if (!PermissionHelper.getInstance().hasPhoneStatePermission(getContext())) {
            PermissionHelper.getInstance().requestPhoneStatePermission(getContext());
        }
    }

    final void stopLockScreenService() {
        Intent serviceIntent = new Intent(this, ServiceLockScreen.class);
        stopService(serviceIntent);
    }

    /**
     * Any exception from the call is caught and its stack trace printed, so a failure there does
     * not reach the caller.
     */
    final void initExternalLibrary() {
        try {
            com.tohsoft.lib.b_2.a(this);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Exceptions from building or showing the dialog are caught and printed rather than thrown to
     * the caller.
     */
    final void showProgressDialog(String msg) {
        try {
            dismissProgressDialog();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cache of KEY_LOCK_SCREEN, written by updateLockIcon.
     */
    boolean lockScreenEnabled = false;

    /**
     * Called from initViews before any view is looked up, so it must not touch views. The saved
     * list plus the ad entry is loaded first, and the current location is not added here. When the
     * stored current address lacks geometry, a lookup with a progress dialog starts; otherwise a
     * silent lookup starts.
     */
    private void loadAddresses() {
        addresses.clear();
        useCurrentLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);
        addresses.addAll(Preference.getAddressList(this));
        ensureAdItem(addresses);
        if (WeatherUtils.isNetworkConnected(this)) {
            if (useCurrentLocation) {
                Address savedAddress = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
                        new MainAddressTypeToken(this).getType(), getContext());
                if (savedAddress == null || savedAddress.getGeometry() == null) {
                    requestLocationIp(true);
                } else {
                    requestLocationIp(false);
                }
            }
        } else {
            showNoNetworkDialog();
        }
    }

    /**
     * When a lookup is already running or the device is offline, the call does nothing, and no
     * progress dialog is shown either.
     */
    final void requestLocationIp(boolean showProgress) {
        if (!locationFinder.isLocating() && WeatherUtils.isNetworkConnected(this)) {
            DebugLog.loge("requestLocationIP");
            if (showProgress) {
                showProgressDialog(getString(R.string.alert_detecting_data));
            }
            locationFinder.findCurrentLocation(getContext());
        }
    }

    /**
     * Kept in networkDialog so that a return from settings with code 115 can dismiss it once the
     * network is back.
     */
    final void showNoNetworkDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.network_not_found);
        alert.setMessage(R.string.msg_network_setttings);
        alert.setPositiveButton(R.string.button_settings, new DismissAfterActionListener(this));
        alert.setNegativeButton(R.string.button_cancel, new CloseDialogListener(this));
        alert.setCancelable(false);
        networkDialog = alert.create();
        networkDialog.show();
    }

    /**
     * Builds a new adapter on each call. The indicator radius is 5 dp converted to pixels: at
     * density 2.0 it is 10.0 px. With two or more entries it starts at pager position 1, which
     * selectPageByAddress treats as list index 0. Any exception is swallowed silently.
     */
    final void setupViewPager() {
        try {
            pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), addresses);
            viewPager.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(viewPager);
            float radius = 5 * (getResources().getDisplayMetrics().density);
            pageIndicator.setRadius(radius);
            pageChangeListener = new HomePageChangeListener(viewPager, pagerAdapter, addresses);
            pageIndicator.setOnPageChangeListener(pageChangeListener);
            if (addresses.size() >= 2)
                viewPager.setCurrentItem(1);
        } catch (Exception ex) {

        }
    }

    /**
     * Compares formatted addresses without regard to case; the first match wins, and a null name
     * selects nothing. Pager positions are one ahead of list indices, so a match at index 0, say
     * "Lyon,France", selects position 1.
     */
    final void selectPageByAddress(String cityName) {
        if (viewPager != null) {
            for (int i = 0; i < addresses.size(); i++) {
                if (cityName != null && cityName.equalsIgnoreCase(addresses.get(i).getFormatted_address())) {
                    viewPager.setCurrentItem(i + 1);
                    break;
                }
            }
        }
    }

    /**
     * When the current location is used, the stored address, if any, is added first. The field
     * is then replaced with the new list and the pager rebuilt. If the launch came from a widget,
     * the widget's city is selected.
     */
    public void reloadAddresses() {
        ArrayList<Address> adds = new ArrayList<>();
        Address address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
                new SavedAddressTypeToken(this).getType(), getContext());
        useCurrentLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);
        if (useCurrentLocation && address != null)
            adds.add(address);
        // A null or empty saved list leaves only the stored current address, if any, and the ad
        // entry. With no saved cities and no current location, the list holds just the ad entry.
        if (Preference.getAddressList(this) == null || Preference.getAddressList(this).size() == 0) {
            if (adds == null) {
                adds = new ArrayList<>();
            }
            ensureAdItem(adds);
        } else {
            adds.addAll(Preference.getAddressList(this));
            if (adds == null) {
                adds = new ArrayList<>();
            }
            ensureAdItem(adds);
        }

        if (adds != null) {
            // The field gets a new list object here, so anything still holding the old list, such
            // as the previous adapter, no longer sees its changes.
            addresses = adds;

            setupViewPager();
            if (hasWidget)
                selectPageByAddress(widgetLocation);
        }
    }

    /**
     * Addresses are loaded before the views are found, and the pager is attached only 1000 ms
     * later by PagerSetupRunnable.
     */
    private void initViews() {
        widgetLocation = getIntent().getStringExtra(KEY_LOCATION_WIDGET);
        hasWidget = getIntent().getBooleanExtra(KEY_WIDGET, false);
        loadAddresses();
        boolean currentLocationSelected = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);

        viewPager = findViewById(R.id.pager);
        pageIndicator = findViewById(R.id.indicatorHome);
        new Handler().postDelayed(new PagerSetupRunnable(this), 1000);
        locationLayout = findViewById(R.id.llLocation);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        View navigationDrawer = findViewById(R.id.navigation_drawer);
        optionLayout = findViewById(R.id.rl_option_home);
        titleLayout = findViewById(R.id.llTitleToolbar);
        homeImage = findViewById(R.id.ivHome);
        locationImage = findViewById(R.id.ivLocation);
        giftImage = findViewById(R.id.iv_gift_home);
        lockImage = findViewById(R.id.iv_lock_home);
        lockLayout = findViewById(R.id.ll_lock_home);
        lockTextView = findViewById(R.id.tv_lock_home);
        toolbar = findViewById(R.id.toolbar);
        // Java assert statements are off unless enabled at run time, so these lines do not stop a
        // null from reaching the next call.
        assert toolbar != null;
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        titleView = toolbar.findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.txt_advertisement));
        titleView.setSelected(true);
        giftImage.setVisibility(View.GONE);
        // Static field, so other classes can reach the drawer fragment through
        // MainActivity.drawerFragment.
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);

        drawerFragment.setLockResultListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        assert navigationDrawer != null;
        // The drawer takes 80% of the screen width in integer pixels, multiplying before dividing:
        // 1080 px gives 1080 * 8 / 10 = 864.
        navigationDrawer.getLayoutParams().width = screenWidth * 8 / 10;

        if (currentLocationSelected)
            locationImage.setVisibility(View.VISIBLE);
        else
            locationImage.setVisibility(View.GONE);

        drawerFragment.setUp(R.id.navigation_drawer, drawerLayout, toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The title bar and the location row each get their own LocationButtonListener. The
        // location icon uses StartServiceClickListener, and the lock row uses
        // LockScreenClickListener.
        drawerLayout.addDrawerListener(new DrawerStateListener(this));
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
        titleLayout.setOnClickListener(new LocationButtonListener(this));
        assert locationLayout != null;
        locationLayout.setOnClickListener(new LocationButtonListener(this));
        locationImage.setOnClickListener(new StartServiceClickListener(this));
        giftImage.setOnClickListener(new GiftClickListener(this));
        lockLayout.setOnClickListener(new LockScreenClickListener(this));
        updateLockIcon();
    }

    public TextView getLockTextView() {
        return lockTextView;
    }

    public LinearLayout getAddLocationView() {
        return locationLayout;
    }

    /**
     * Navigating up is handled like a back press before the default handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The dialog cannot be cancelled, so one of the two buttons must be chosen.
     */
    final void showLockScreenOffDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(R.string.txt_off_lock_screen);
        alert.setPositiveButton(getString(R.string.txt_turn_off), new UnlockDialogListener(this));
        alert.setNegativeButton(getString(R.string.txt_keep), new EmptyDialogListener(this));
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Rereads the preference each time, so the icon follows changes made outside this activity and
     * by the overlay result.
     */
    private void updateLockIcon() {
        lockScreenEnabled = PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getContext());
        if (lockScreenEnabled)
            lockImage.setImageResource(R.drawable.ic_lock_home);
        else
            lockImage.setImageResource(R.drawable.ic_unlock_home);
    }

    /**
     * Same effect as setLocationLocked with the opposite sense: true makes the title and the
     * location row clickable.
     */
    public void setLocationEnabled(boolean enabled) {
        locationLayout.setClickable(enabled);
        titleLayout.setClickable(enabled);
    }

    public void setNavigationIcon(Drawable drawable) {
        toolbar.setNavigationIcon(drawable);
    }

    /**
     * The marquee restarts before the title is stored, and the stored text is what the back
     * handlers put back later.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
        startTitleMarquee();
        titleText = title;
    }

    /**
     * exitRunnable is posted by scheduleExit with a 100 ms delay. uiHandler is created with the
     * field, on the thread that constructs the activity.
     */
    Runnable marqueeRunnable = new MarqueeRunnable(this);
    Handler uiHandler = new Handler();
    Runnable exitRunnable = new ExitFlagPollRunnable(this);

    /**
     * The title starts ellipsized at the end. removeCallbacks keeps at most one pending marquee
     * runnable, so a new title restarts the 3000 ms wait instead of queueing another.
     */
    public void startTitleMarquee() {
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        titleView.setFocusable(true);
        if (handler == null)
            handler = new Handler();
        handler.removeCallbacks(marqueeRunnable);
        handler.postDelayed(marqueeRunnable, 3000);
    }

    /**
     * Sets the background and hides the pager, the option bar and the location icon. The back
     * handlers make the pager and the option bar visible again.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setHomeBackground(int bg) {
        homeImage.setBackgroundResource(bg);
        locationImage.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        optionLayout.setVisibility(View.GONE);
    }

    /**
     * With false, the image last given to setHomeImage is used, or bg_1 when none has been given.
     * With true, bg_1 is always used.
     */
    public void resetHomeBackground(boolean useDefault) {
        if (!useDefault) {
            if (backgroundResId != 0)
                homeImage.setBackgroundResource(backgroundResId);
            else
                homeImage.setBackgroundResource(R.drawable.bg_1);
        } else {
            homeImage.setBackgroundResource(R.drawable.bg_1);
        }
    }

    /**
     * Sets the image content, not the background, and remembers the id for resetHomeBackground and
     * handleBackNavigation.
     */
    public void setHomeImage(int bg) {
        backgroundResId = bg;
        homeImage.setImageResource(bg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every attached fragment gets every result with the raw request code before this activity
        // handles codes 115, 110, 116, 1102 and 888. Fragments must therefore ignore codes they
        // did not start.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment currentFragment : fragmentList) {
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
        boolean currentLocationSelected = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);
        // Code 115 comes back from the Wi-Fi settings screen opened by showWifiSettingsIfOffline.
        if (requestCode == 115) {
            currentAddress = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
                    new CurrentAddressTypeToken(this).getType(), this);
            if (WeatherUtils.isNetworkConnected(this)) {
                if (networkDialog != null && networkDialog.isShowing())
                    networkDialog.dismiss();
                if (hasLocationPermission()) {
                    if (!isGpsEnabled() && firstSettings) {
                        showGpsDialog();
                    }
                } else {
                    requestLocationPermission();
                }
                // If no current address is stored while current location is on, a fresh lookup
                // runs instead of a reload; otherwise the pager is rebuilt from preferences.
                if (currentAddress == null && currentLocationSelected) {
                    requestLocationIp(true);
                } else {
                    reloadAddresses();
                }
            } else {
                showNoNetworkDialog();
            }

        }

        // Code 110 comes back from MyLocationActivity. data is read without a null check, so a
        // RESULT_OK return must carry an intent.
        if (resultCode == RESULT_OK && requestCode == 110) {
            if (data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
                // The list is reloaded and the pager rebuilt before the page is selected, so an
                // address just added can be matched.
                reloadAddressList();
                setupViewPager();
                WeatherUtils.updateWidgets(this);
            }
            if (data.hasExtra("KEY_FORMATTED_ADDRESS")) {
                String addressFormat = data.getStringExtra("KEY_FORMATTED_ADDRESS");
                selectPageByAddress(addressFormat);
            }
        }
        // Code 116: if GPS is now on, a progress dialog shows and the location service starts; if
        // it is still off, nothing happens.
        if (requestCode == 116) {
            if (isGpsEnabled()) {
                showProgressDialog(getString(R.string.alert_detecting_data));
                Intent intent = new Intent(this, LocationService.class);
                startService(intent);
            }
        }

        // Code 1102 handles the overlay permission result. lockResultListener must have been set
        // through setLockResultListener before this arrives, since it is used without a null
        // check.
        // The icon is reread from preferences at the end either way.
        if (requestCode == 1102) {
            if (!WeatherUtils.canDrawOverlays(this)) {
                lockResultListener.onResult(false, "LOCK_HOME");
            } else {
                PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, getContext());
                lockImage.setImageResource(R.drawable.ic_lock_home);
                lockResultListener.onResult(true, "LOCK_HOME");
                Toast.makeText(getContext(), R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
                startLockScreenService();
            }
            updateLockIcon();
        }
        // An address was chosen from the radar screen
        if (resultCode == RESULT_OK && requestCode == 888
                && data.getExtras() != null && data.getExtras().containsKey("ADDRESS_NAME")) {
            // The list is reloaded before the page is selected, so an address just added on the
            // radar screen can be matched by name.
            if (data.getExtras().containsKey("KEY_ADDRESS_LIST_BE_CHANGED")) {
                reloadAddressList();
                setupViewPager();
                WeatherUtils.updateWidgets(this);
            }
            String addressFormat = data.getExtras().getString("ADDRESS_NAME");
            selectPageByAddress(addressFormat);
        }
    }

    /**
     * Reads from ApplicationModules rather than Preference. When the first entry is a
     * current-location address without geometry, a lookup with a progress dialog starts. The pager
     * is not rebuilt here, so callers run setupViewPager afterwards.
     */
    private void reloadAddressList() {
        addresses.clear();
        addresses.addAll(ApplicationModules.getAddressList(getContext()));
        ensureAdItem(addresses);
        if (!addresses.isEmpty() && addresses.get(0).isCurrentAddress && addresses.get(0).getGeometry() == null) {
            requestLocationIp(true);
        }
    }


    /**
     * Does nothing when no dialog is held. If dismiss throws, the exception is printed and the
     * field is not cleared.
     */
    final void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Written only in the code-115 branch of onActivityResult.
     */
    private Address currentAddress = new Address();
    int retryCount = 0;

    /**
     * Used when an IP lookup fails with no usable stored address. The pager is rebuilt from the
     * saved list alone, and a null saved list gives only the ad entry. Any exception is swallowed.
     */
    private void reloadAddressesOnError() {
        try {
            dismissProgressDialog();
            addresses.clear();
            if (Preference.getAddressList(this) != null)
                addresses.addAll(Preference.getAddressList(this));
            ensureAdItem(addresses);
            setupViewPager();
        } catch (Exception ex) {

        }
    }

    /**
     * A Volley failure only closes the progress dialog here; the list and the pager stay as they
     * were.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        dismissProgressDialog();
    }

    @Override
    public void onWeatherError(RequestType requestType, int code, String message) {
        super.onWeatherError(requestType, code, message);
        // Only IP lookup failures while the activity is alive are handled. If a stored current
        // address has geometry, the existing pages stay and no toast shows; otherwise the pager is
        // rebuilt without a current location and the message is shown.
        if (requestType.equals(RequestType.CURRENT_LOCATION_IP) && active) {
            dismissProgressDialog();
            Address address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
                    new CurrentAddressTypeToken(this).getType(), this.getContext());

            if (address == null || address.getGeometry() == null) {
                reloadAddressesOnError();
                UtilsLib.showToast(this, message);
            }
        }
    }

    @Override
    public void onWeatherResult(RequestType requestType, String response, String url) {
        super.onWeatherResult(requestType, response, url);
        try {
            // The "country_code" substring check is the only test of the reply before it is
            // parsed. A stored current address takes precedence, and the reply only supplies one
            // when none is stored.
            if (requestType.equals(RequestType.CURRENT_LOCATION_IP) && active && response.contains("country_code")) {
                locationImage.setVisibility(View.VISIBLE);
                LocationNetwork locationNetwork = parseLocationNetwork(response);
                Address address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
                        new CurrentAddressTypeToken(this).getType(), this.getContext());
                if (address == null) {
                    address = new Address();
                    try {
                        // Built from the city, a comma and the country, with no space: city "Lyon"
                        // and country "France" give "Lyon,France". If parsing returned null, this
                        // call throws, the catch labels the address with the advertisement text,
                        // and nothing is saved.
                        address.setFormatted_address(locationNetwork.getCity() + "," + locationNetwork.getCountry());
                        address.setGeometry(new Geometry(new Location(locationNetwork.getLatitude(), locationNetwork.getLongitude())));
                        PreferenceHelper.saveObjectSPR(address, "KEY_OBJECT_ADDRESS", this.getContext());
                        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, this);
                    } catch (Exception ex) {
                        address.setFormatted_address(getString(R.string.txt_advertisement));
                    }
                }
                // The current address goes to index 0, ahead of the saved addresses and the ad
                // entry.
                addresses.clear();
                addresses.add(0, address);
                if (Preference.getAddressList(this) != null)
                    addresses.addAll(Preference.getAddressList(this));
                ensureAdItem(addresses);
                dismissProgressDialog();
                setupViewPager();
                if (hasWidget)
                    selectPageByAddress(widgetLocation);
                // Runs after the pager has been rebuilt. If it throws, the outer catch swallows
                // the exception and the pages already shown stay.
                CityDataHelper.importLocalCitiesIfEmpty(this, locationNetwork.getCountry());
            }
        } catch (Exception x) {

        }
    }

    /**
     * Parses the reply to a JsonObject first and then maps that to LocationNetwork. Any parse
     * error is printed and null is returned.
     */
    private LocationNetwork parseLocationNetwork(String response) {
        LocationNetwork networkLocation = null;
        try {
            Gson gson = new Gson();
            JsonObject asJsonObject = gson.fromJson(response, JsonObject.class);
            networkLocation = gson.fromJson(asJsonObject, new LocationNetworkTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkLocation;
    }

    /**
     * Exceptions from commit, such as IllegalStateException after the activity state has been
     * saved, are swallowed, and the fragment is then not shown.
     */
    public void replaceFragment(Fragment fragment, boolean isAddToStack) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            if (isAddToStack)
                transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception ex) {
        }
    }

    /**
     * Synchronized on the activity; it runs the back-press path through handleBackPress.
     */
    @Override
    public synchronized void finishOnce() {
        handleBackPress();
    }

    /**
     * The cases are tried in order. Offline with an empty saved list only shows a toast; otherwise
     * stacked screens are popped, an open drawer is closed, and as a last resort the exit path
     * runs.
     */
    public void handleBackPress() {
        try {
            if (WeatherUtils.isNetworkConnected(this) == false
                    && Preference.getAddressList(getContext()) != null && Preference.getAddressList(getContext()).size() == 0) {
                Toast.makeText(getContext(), R.string.txt_detele_back, Toast.LENGTH_LONG).show();
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // && binds tighter than ||, so this reads (sessionCount > 4 && sessionCount % 4 ==
                // 1) || sessionCount == 1 || sessionCount == 5. That is true for 1, 5, 9, 13 and
                // so on, and 5 already meets the first clause. On those counts both opened flags
                // are reset when leaving a stacked screen.
                if (AdConfig.dailyScreenOpened && (AdConfig.sessionCount > 4 && AdConfig.sessionCount % 4 == 1
                        || AdConfig.sessionCount == 1
                        || AdConfig.sessionCount == 5))
                    AdConfig.dailyScreenOpened = false;
                if (AdConfig.hourlyScreenOpened && (AdConfig.sessionCount > 4 && AdConfig.sessionCount % 4 == 1
                        || AdConfig.sessionCount == 1
                        || AdConfig.sessionCount == 5))
                    AdConfig.hourlyScreenOpened = false;
                // popBackStack is asynchronous, so the count read just below still includes the
                // entry being popped. A count of 1 or less there means the home screen is next.
                getSupportFragmentManager().popBackStack();
                viewPager.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.VISIBLE);
                WeatherUtils.toggleKeyboard(this, false);
                if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    resetHomeBackground(false);
                    setTitleText(titleText);
                    setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu));
                    updateLocationButtons();
                    optionLayout.setVisibility(View.VISIBLE);
                    setLocationLocked(false);
                }
            } else if (NavigationDrawerFragment.drawerLayout.isDrawerOpen(Gravity.START)) {
                NavigationDrawerFragment.drawerLayout.closeDrawer(NavigationDrawerFragment.drawerView);
            } else {
                // When this call returns true, the exit goes through scheduleExit after 100 ms.
                // When it returns false, the exit preference chooses between the dialog and
                // finishing at once.
                boolean canShowAtlas = com.tohsoft.lib.a_2.a(this, 1
                        , AdConfig.supportEmail
                        , getString(R.string.app_name));
                if (!canShowAtlas) {
                    // EXIT_APP_SEL set to true skips the confirmation and finishes. The never-show
                    // checkbox in showExitDialog reports to ExitAppCheckListener.
                    SharedPreferences pref = getSharedPreferences("com.bridatro.weatherforecast.EXIT_APP_PREF", MODE_PRIVATE);
                    boolean exitApp = pref.getBoolean("EXIT_APP_SEL", false);
                    if (!exitApp) {
                        showExitDialog();
                    } else {
                        finish();
                    }
                } else {
                    scheduleExit();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void scheduleExit() {
        uiHandler.postDelayed(exitRunnable, 100);
    }

    private void updateLocationButtons() {
        titleLayout.setEnabled(true);
        if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this)) {
            locationImage.setEnabled(true);
            locationImage.setVisibility(View.VISIBLE);
        } else {
            locationImage.setVisibility(View.GONE);
        }
    }

    /**
     * If loading the native ad throws, the exception is printed and the dialog is still built and
     * shown.
     */
    private void showExitDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.msg_exit_app);
        View view = getLayoutInflater().inflate(R.layout.dialog_exit_app_2, null);
        final FrameLayout adsContainer = view.findViewById(R.id.ll_ads_container_exit);
        try {
            new NativeAdLoader(this
                    , this, getString(R.string.weather_radar_native_addvance_exit)).loadAds(true, true, adsContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CheckBox checkBox = view.findViewById(R.id.cb_never_show_again);
        checkBox.setOnCheckedChangeListener(new ExitAppCheckListener(this));
        alert.setView(view);
        alert.setPositiveButton(R.string.btn_yes, new ExitConfirmListener(this));
        alert.setNegativeButton(R.string.btn_no, new CancelDialogListener(this));
        exitDialog = alert.create();
        exitDialog.show();
    }

    /**
     * interstitialAd is assigned only in loadInterstitialAd, so this must not run before that. If
     * no ad has loaded yet, a new load starts and nothing is shown this time.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            interstitialAd.loadAd(AdConfig.adRequest);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Finishes through FinishActivityRunnable 150 ms later, on the calling thread's looper.
     */
    final void finishDelayed() {
        new Handler().postDelayed(new FinishActivityRunnable(this), 150);
    }

    /**
     * Toolbar counterpart of handleBackPress with the same checks. Here the background is set from
     * backgroundResId right after the pop, the back icon stays while screens remain, and at the
     * root the drawer opens instead of the app exiting.
     */
    public void handleBackNavigation() {
        try {
            if (WeatherUtils.isNetworkConnected(this) == false
                    && Preference.getAddressList(getContext()) != null && Preference.getAddressList(getContext()).size() == 0) {
                Toast.makeText(getContext(), R.string.txt_detele_back, Toast.LENGTH_LONG).show();
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                if (AdConfig.dailyScreenOpened && (AdConfig.sessionCount > 4
                        && AdConfig.sessionCount % 4 == 1 || AdConfig.sessionCount == 1
                        || AdConfig.sessionCount == 5))
                    AdConfig.dailyScreenOpened = false;
                if (AdConfig.hourlyScreenOpened && (AdConfig.sessionCount > 4
                        && AdConfig.sessionCount % 4 == 1 || AdConfig.sessionCount == 1
                        || AdConfig.sessionCount == 5))
                    AdConfig.hourlyScreenOpened = false;
                getSupportFragmentManager().popBackStack();
                viewPager.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.VISIBLE);
                // While backgroundResId is still 0, this removes the background until
                // resetHomeBackground runs in the home branch.
                homeImage.setBackgroundResource(backgroundResId);
                WeatherUtils.toggleKeyboard(this, false);
                // The popped entry is still counted, so a count above 1 means at least one stacked
                // screen remains after the pop.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1)
                    setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
                else {
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    resetHomeBackground(false);
                    setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu));
                    updateLocationButtons();
                    setTitleText(titleText);
                    setLocationLocked(false);
                    optionLayout.setVisibility(View.VISIBLE);
                }
            } else if (NavigationDrawerFragment.drawerLayout.isDrawerOpen(Gravity.START)) {
                NavigationDrawerFragment.drawerLayout.closeDrawer(NavigationDrawerFragment.drawerView);
            } else {
                NavigationDrawerFragment.drawerLayout.openDrawer(NavigationDrawerFragment.drawerView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Index 0 needs network: it opens MyLocationActivity, whose result returns as code 110, and
     * locks the drawer closed. Index 1 jumps to the first address page. Other indexes are ignored.
     */
    @Override
    public void onIndexChanged(int index) {
        switch (index) {
            case 0:
                if (WeatherUtils.isNetworkConnected(this)) {
                    startActivityForResult(new Intent(this, MyLocationActivity.class), 110);
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else
                    showNoNetworkDialog();
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Same as index 0 of onIndexChanged, but without the network check or the no-network dialog.
     */
    public void openMyLocation() {
        startActivityForResult(new Intent(this, MyLocationActivity.class), 110);
        NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Opens the navigation drawer; no separate screen is started here.
     */
    public void openSettings() {
        NavigationDrawerFragment.drawerLayout.openDrawer(NavigationDrawerFragment.drawerView);
    }

    /**
     * True makes both views unclickable and false makes them clickable. The back handlers pass
     * false when returning home.
     */
    public void setLocationLocked(boolean locked) {
        if (locked) {
            locationLayout.setClickable(false);
            titleLayout.setClickable(false);
        } else {
            locationLayout.setClickable(true);
            titleLayout.setClickable(true);
        }
    }

    // Moves the advertisement item to the end of the list, adding one if missing
    private void ensureAdItem(ArrayList<Address> mAddresses) {
        try {
            if (mAddresses == null)
                mAddresses = new ArrayList<>();
            Address adsItem = null;
            // adsItem is reset for every non-ad entry, so after the loop it is non-null only when
            // an ad entry was found and removed. Only the first ad entry moves: [A, Ad, B] becomes
            // [A, B, Ad], and [A, B] gets a new ad entry to become [A, B, Ad]. A null argument
            // only fills a local list that the caller never sees.
            for (int i = 0; i < mAddresses.size(); i++) {
                adsItem = mAddresses.get(i);
                if (adsItem.isAdView()) {
                    mAddresses.remove(i);
                    break;
                } else {
                    adsItem = null;
                }
            }

            if (adsItem == null) {
                adsItem = new Address(getString(R.string.txt_advertisement), true);
                mAddresses.add(adsItem);
            } else
                mAddresses.add(adsItem);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Registered with the drawer fragment in initViews. Only the icon changes here; the preference
     * is not written.
     */
    @Override
    public void onResult(boolean isResultSuccess, String resultDesc) {
        if (isResultSuccess)
            lockImage.setImageResource(R.drawable.ic_lock_home);
        else
            lockImage.setImageResource(R.drawable.ic_unlock_home);
    }

    /**
     * Created with the activity, so these receivers exist when onCreate registers them; the action
     * each one receives is chosen in onCreate.
     */
    private BroadcastReceiver locationReceiver = new MainPagerReceiver(this);

    private BroadcastReceiver localeReceiver = new LocaleChangeReceiver(this);

    private BroadcastReceiver connectivityReceiver = new NetworkCheckReceiver(this);

    private BroadcastReceiver unlockReceiver = new LockScreenReceiver(this);

    public BroadcastReceiver timeTickReceiver = new ClockTickReceiver(this);

    /**
     * Fills the famous-city table from the bundled Famous_Cities file only when the table is
     * missing or empty, so later launches do not insert the cities again.
     */
    public void loadFamousCities() {
        List<FamousCity> famousCities = ApplicationModules.getInstants().getFamousCities(this);
        if (famousCities == null || famousCities.isEmpty()) {
            CityDataHelper.insertFamousCities(this, WeatherUtils.readCityFile(this, "Famous_Cities"));
        }
    }

    /**
     * Maps the current pager position to a list index with toRealPosition. An entry whose geometry
     * or location is missing throws, the exception is logged, and nothing opens. The radar
     * screen's result returns as code 888.
     */
    public void openRadar() {
        if (pagerAdapter != null) {
            try {
                int position = pagerAdapter.toRealPosition(viewPager.getCurrentItem());
                Address address = addresses.get(position);
                String addressID = WeatherUtils.joinPair(address.getGeometry().getLocation().getLat()
                        , address.getGeometry().getLocation().getLng());
                Intent intent = new Intent(getContext(), RadarActivity.class);
                intent.putExtra("ADDRESS_ID", addressID);
                startActivityForResult(intent, 888);
            } catch (Exception ex) {
                DebugLog.loge(ex);
            }
        }
    }

    /**
     * The address must carry a geometry with a location, because the coordinates and the name are
     * put into the intent without any check.
     */
    public void openMap(Address address) {
        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra("latitude", address.getGeometry().getLocation().getLat());
        intent.putExtra("longitude", address.getGeometry().getLocation().getLng());
        intent.putExtra("address_name", address.getFormatted_address());
        startActivity(intent);
    }
}
