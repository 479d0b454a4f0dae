/*
 * Service that draws a full-screen weather lock view over other apps through WindowManager.
 * onCreate inflates the layout, and checkOverlayPermission both checks the overlay permission and
 * adds the windows; only then are views bound, the weather cached in preferences shown and
 * loadWeather run. loadWeather picks an address, then shows database weather younger than 15
 * minutes or sends a LOCK_WEATHER request whose reply reaches onWeatherResult, which stamps, saves
 * and displays it. The address, weatherEntity and pagerAdapter fields carry state between these
 * steps, and the button callbacks mostly end the service through stopSelf and onDestroy.
 */
package com.bridatro.weather.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridatro.weather.MainActivity;
import com.bridatro.weather.R;
import com.bridatro.weather.adapter.ItemCallback;
import com.bridatro.weather.adapter.WeatherPagerAdapter;
import com.bridatro.weather.database.ApplicationModules;
import com.bridatro.weather.database.Preference;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.weather.WeatherEntity;
import com.bridatro.weather.network.BaseApplication;
import com.bridatro.weather.network.RequestType;
import com.bridatro.weather.network.WeatherListener;
import com.bridatro.weather.network.WeatherRequest;
import com.bridatro.weather.util.AppActions;
import com.bridatro.weather.util.NotificationChecker;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.CirclePageIndicator;
import com.bridatro.weather.weather.DualActionListener;
import com.bridatro.weather.weather.VisibilityListener;
import com.bridatro.weather.weather.kenburnsview.KenBurnsView;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.lang.reflect.Type;

public class LockScreen extends Service implements Response.ErrorListener, ItemCallback, WeatherListener, DualActionListener, VisibilityListener {

    /**
     * Set to this service in onCreate, before anything that reads it.
     */
    private Context context;
    /**
     * loadWeather turns the spinner on; its early exits or the request callbacks turn it off.
     */
    private SwipeRefreshLayout refreshLayout;
    private WindowManager windowManager;
    private ViewPager viewPager;
    private KenBurnsView backgroundView;
    private View view;
    private View overlayView;
    private CirclePageIndicator indicatorView;
    /**
     * Rebuilt by displayWeather for each new entity; null until the first displayWeather call.
     */
    private WeatherPagerAdapter pagerAdapter;
    private WeatherEntity weatherEntity;
    /**
     * Replaced by loadWeather; onWeatherResult reads it to label the result and to pick the
     * coordinates it is saved under.
     */
    private Address address = new Address();
    private NotificationChecker notificationChecker;

    public LockScreen() {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns false only on API 23 and up when overlay permission is missing, after opening the
     * system settings screen for this package. In the other cases it adds both windows at once and
     * returns true, so calling it is what puts the lock view on screen.
     */
    public boolean checkOverlayPermission() {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // NEW_TASK is needed because the activity is started from a service, which has no
                // task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                flag = false;
            } else {
                addViews();
            }
        } else {
            addViews();
        }
        return flag;
    }

    public void addViews() {
        // A zero-sized, non-focusable overlay window goes in first, then the full-screen lock
        // view; onDestroy removes both.
        WindowManager.LayoutParams param1 = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).addView(this.overlayView, param1);
        // MATCH_PARENT in both directions, so the lock view covers the whole screen.
        WindowManager.LayoutParams param2 = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        // Uses the field set in onCreate, so onCreate must assign windowManager, overlayView and
        // view before checking the permission.
        windowManager.addView(view, param2);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        this.notificationChecker = new NotificationChecker(this.context);
        overlayView = new View(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent, since it becomes the root of its own window.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_lock_screen, null);

        if (checkOverlayPermission()) {
            // bindViews has to come before displayWeather and loadWeather, which use the pager,
            // indicator, background and refresh views it looks up.
            bindViews();
            Type type = new LockScreenWeatherToken(this).getType();
            // The weather saved in preferences is shown at once; when nothing is stored it is null
            // and displayWeather sets up an empty adapter instead.
            weatherEntity = (WeatherEntity) PreferenceHelper.getObjectSPR("KEY_ADD_DATABASE_WEATHER", type, context);
            displayWeather(weatherEntity);
            loadWeather();
            // API 11 to 13 dim the system bars with low profile; 14 and up hide navigation and lay
            // out full screen with sticky immersion.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            }

        } else {
            // Without overlay permission the service ends at once, while the settings screen
            // opened by checkOverlayPermission stays.
            stopSelf();
        }

    }

    private void bindViews() {
        refreshLayout = view.findViewById(R.id.swipe_refresh_lock_screen);
        viewPager = view.findViewById(R.id.viewpager_lock_screen);
        backgroundView = view.findViewById(R.id.iv_bg_lock_screen);
        indicatorView = view.findViewById(R.id.indicator_lock);
        // Radius of 5 dp converted to pixels, e.g. density 2.0 gives 10 px.
        float density = getResources().getDisplayMetrics().density;
        indicatorView.setRadius(5 * density);
        // Pull-to-refresh is off, so the spinner only moves when code sets it.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        indicatorView.setOnTouchListener(new TouchListener(this));


    }

    /**
     * The address comes from, in order: the saved current-location object when that option is set,
     * else the first saved address, else an empty Address without geometry, which ends the load at
     * the check below. The spinner starts here; each early exit stops it, and the request path
     * leaves that to the result or error callbacks.
     */
    final void loadWeather() {
        refreshLayout.setRefreshing(true);
        Type type = new LockScreenAddressToken(this).getType();
        if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context)) {
            address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", type, this);
        } else if (Preference.getAddressList(context) == null || Preference.getAddressList(context).size() == 0) {
            address = new Address();
        } else {
            address = Preference.getAddressList(context).get(0);
        }
        // Covers a missing saved object as well as the empty Address, neither of which has
        // coordinates.
        if (address == null || address.getGeometry() == null || address.getGeometry().getLocation() == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        double lat = address.getGeometry().getLocation().getLat();
        double lng = address.getGeometry().getLocation().getLng();

        if (WeatherUtils.isNetworkConnected(this)) {
            // Looks up weather stored in the database for these coordinates.
            weatherEntity = ApplicationModules.getInstants()
                    .getWeatherData(this, lat, lng);
            // cached data younger than 15 minutes is shown as is
            if (weatherEntity != null &&
                    (System.currentTimeMillis() - weatherEntity.getUpdatedTime()) < 900000L) {
                DebugLog.loge("\nUse data in DB - Data updated: " +
                        UtilsLib.getDateTime(weatherEntity.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
                displayWeather(weatherEntity);
                refreshLayout.setRefreshing(false);
            } else {
                // Also taken when nothing is stored; e.g. data 20 minutes old is 1200000 ms, over
                // the 900000 limit.
                WeatherRequest weatherRequest = new WeatherRequest(RequestType.LOCK_WEATHER, this);
                weatherRequest.getCachedWeatherData(lat, lng, 0L);
            }
        } else {
            // Offline, the preference weather shown by onCreate stays on screen.
            Toast.makeText(this, getString(R.string.network_not_found),
                    Toast.LENGTH_LONG).show();
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Dispatches on the id of the view that reported; ids not listed are ignored.
     */
    @Override
    public void onVisibilityChanged(View view, boolean visibility) {
        switch (view.getId()) {
            case R.id.tvDoneLock:
                // Done only closes the lock screen when the lock-screen option is off, and then
                // broadcasts the unlock action.
                if (!PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
                    this.stopSelf();
                    // Calling onDestroy directly removes the windows now instead of waiting for
                    // the system; when the system later calls it again, the failing removals are
                    // caught there.
                    this.onDestroy();

                    Intent intent = new Intent("com.bridatro.weather.unlock");
                    this.sendBroadcast(intent);
                }
                break;
            case R.id.iv_share_details_lock:
                this.stopSelf();
                this.onDestroy();
                // The service is torn down before the share action starts.
                AppActions.shareApp(context);
                break;
            case R.id.iv_rate_details_lock:
                this.stopSelf();
                this.onDestroy();
                AppActions.rateApp(context);
                break;
            case R.id.iv_camera_lock:
                // Starts the app through its launcher intent when its process is not running. When
                // it runs and BaseApplication is not paused, the current MainActivity, if one was
                // created, is finished and a new one started. When paused, no activity is started.
                if (!WeatherUtils.isProcessRunning(context, "com.bridatro.weather")) {
                    // The launch intent may be null, in which case nothing is started.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.bridatro.weather");
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else if (!BaseApplication.isPaused()) {
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().finish();
                    }
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // Whichever branch ran, the lock screen then closes.
                this.stopSelf();
                this.onDestroy();
                break;

            case R.id.iv_unlock:
                this.stopSelf();
                this.onDestroy();
                break;
        }
    }

    /**
     * Both windows of addViews are removed. Removal can throw when the view was never added, e.g.
     * without permission. pagerAdapter is still null if no weather was ever displayed. Both cases
     * are caught.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (view != null && windowManager != null) {
                windowManager.removeView(view);
                windowManager.removeView(overlayView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pagerAdapter.unregisterTimeReceiver();
        } catch (Exception ignored) {
            DebugLog.loge(ignored);
        }
    }

    /**
     * Only replies to LOCK_WEATHER are handled. A parse result of null leaves the screen as it
     * was; otherwise the entity gets the current time, so the 15-minute check in loadWeather can
     * use it later, and is saved under the address's coordinates, where loadWeather's database
     * lookup finds it.
     */
    @Override
    public void onWeatherResult(RequestType requestType, String response, String cacheId) {
        if (requestType.equals(RequestType.LOCK_WEATHER)) {
            refreshLayout.setRefreshing(false);
            weatherEntity = WeatherUtils.parseWeather(response);
            if (weatherEntity != null) {
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                if (address != null) {
                    // The label shown on the pager comes from the address the request was made
                    // for.
                    weatherEntity.setAddressFormatted(address.getFormatted_address());
                    ApplicationModules.getInstants()
                            .saveWeatherData(this,
                                    address.getGeometry().getLocation().getLat(),
                                    address.getGeometry().getLocation().getLng(),
                                    weatherEntity);
                }
                displayWeather(weatherEntity);
            }
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Both error callbacks only stop the spinner; whatever weather is on screen stays.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onWeatherError(RequestType requestType, int err_code, String cacheId) {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Each call with weather builds the adapter anew from that entity, so fresh weather reaches
     * the pages; the old adapter's time receiver is released first.
     */
    private void displayWeather(WeatherEntity weatherEntity) {
        if (weatherEntity != null) {
            // The background image is chosen from the current condition's icon, so getCurrently
            // must not return null.
            int resIdBg = WeatherUtils.getBackgroundRes(weatherEntity.getCurrently().getIcon());
            backgroundView.setImageResource(resIdBg);
            String address = weatherEntity.getAddressFormatted();
            if (pagerAdapter != null) {
                pagerAdapter.unregisterTimeReceiver();
            }
            pagerAdapter = new WeatherPagerAdapter(this, weatherEntity, address, this, this, this, notificationChecker, viewPager);
            viewPager.setAdapter(pagerAdapter);
            indicatorView.setViewPager(viewPager);
        } else {
            // With no weather an empty adapter is built only once; later null calls keep the
            // adapter and pages already shown.
            if (pagerAdapter == null) {
                pagerAdapter = new WeatherPagerAdapter(this, null, null, this, this, this, notificationChecker, viewPager);
                viewPager.setAdapter(pagerAdapter);
                indicatorView.setViewPager(viewPager);
            }
        }
        // Reached on both branches, so pagerAdapter is never null here.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Stops the pager from taking over the current touch gesture, so the child view that fired
     * this action keeps receiving it.
     */
    @Override
    public void onFirstAction() {
        viewPager.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Closes the lock screen the same way as the unlock button.
     */
    @Override
    public void onSecondAction() {
        this.stopSelf();
        this.onDestroy();
    }
}
