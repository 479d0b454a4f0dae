/*
 * Hosts the radar map: RadarPresenter picks an address and a layer and calls back into this view,
 * which loads the result into a WebView and keeps the address and layer labels in step.
 * RadarSource.useWindy picks the mode: Windy loads the string as page markup sized from the screen
 * and hides the temperature panel, while the other mode loads a URL and shows the panel. Progress,
 * overlay and the 90 second timeout are shared with the WebView clients and LoadTimeoutRunnable
 * through package-level fields. Address changes made in MyLocationActivity come back through
 * request code 110.
 */
package com.bridatro.weather.radar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridatro.weather.MainActivity;
import com.bridatro.weather.R;
import com.bridatro.weather.activities.BaseActivity;
import com.bridatro.weather.activities.MyLocationActivity;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.fragments.NavigationMenuRadar;
import com.bridatro.weather.models.AppSettings;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.radar.RadarType;
import com.bridatro.weather.radar.view.RadarTypeMenuView;
import com.bridatro.weather.radar.view.TemperatureView;
import com.bridatro.weather.util.DisplayUtils;
import com.bridatro.weather.util.Screen;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.radarmaps.RadarSource;
import com.bridatro.weather.radarmaps.Windy;
import com.bridatro.weather.radarmaps.WindyLayer;
import com.utility.UtilsLib;

/**
 * Radar screen in a WebView. Every exit path here goes through finishWithAddress, which finishes with
 * RESULT_OK and the current address.
 */
public class RadarActivity extends com.bridatro.weather.base.BaseActivity
        implements View.OnClickListener, RadarViewListener {

    private Context context;
    private FloatingActionButton forecastFab;
    private TextView addressText;
    private ViewGroup dropMenuContainer;
    private ViewGroup menuButton;
    private ImageView reloadButton;
    private ImageView closeRadarButton;
    private ImageView dropMenuButton;
    private TextView typeText;
    private FrameLayout dropMenuFrame;
    /**
     * True while the layer drop menu is shown; toggleDropMenu flips it and onRadarTypeSelected
     * clears it.
     */
    private boolean dropMenuOpen = false;
    /**
     * ADDRESS_ID extra from the launching Intent, handed to RadarPresenter; keeps this initial
     * value when the extra is absent.
     */
    private String addressId = "";
    /**
     * Package-private, like progressLayout and progressText, so the WebView clients and the
     * timeout runnable in this package can reach it.
     */
    WebView webView;
    private ImageView nextButton;
    private ImageView previousButton;
    private RadarPresenter presenter;
    RelativeLayout progressLayout;
    TextView progressText;
    private LinearLayout adsContainer;
    private NavigationMenuRadar navigationMenu;
    private ImageView switchWeatherButton;
    private FrameLayout temperatureFrame;
    private TemperatureView temperatureView;
    private RadarTypeMenuView dropMenuView;
    private DrawerLayout drawerLayout;
    private RelativeLayout changePageLayout;

    private int lastOffset = 0;
    private boolean stateFlag = false;

    /**
     * Set once MyLocationActivity reports a changed address list; makes finishWithAddress add
     * KEY_ADDRESS_LIST_BE_CHANGED to the result.
     */
    private boolean addressListChanged = false;
    private String formattedAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance here belongs to the imported activities.BaseActivity, not the
        // base.BaseActivity superclass. With no instance the screen finishes before any view or
        // presenter exists, which is why onDestroy null-checks handler, webView and presenter.
        if (null == BaseActivity.getInstance()) {
            finish();
        } else {
            setContentView(R.layout.activity_radar_map);
            context = getContext();
            // Must run before the presenter is built, because RadarPresenter receives addressId in
            // its constructor.
            readIntentExtras();
            presenter = new RadarPresenter(context, addressId);

            // The view is attached and the widgets bound before selectAddressByLocation, so any
            // callback the presenter makes from it finds addressText and webView set.
            presenter.attachView(this);
            initViews();
            presenter.selectAddressByLocation();
        }

    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // containsKey guards the lookup, so addressId keeps its initial value when the caller
        // passed no ADDRESS_ID.
        if (null != bundle && bundle.containsKey("ADDRESS_ID")) {
            addressId = getIntent().getStringExtra("ADDRESS_ID");
        }
    }

    private void initViews() {
        navigationMenu = (NavigationMenuRadar) getSupportFragmentManager().findFragmentById(R.id.navigation_menu_radar);
        adsContainer = findViewById(R.id.ll_ads_radar);
        progressLayout = findViewById(R.id.rl_progress);
        progressText = findViewById(R.id.tv_progress);
        switchWeatherButton = findViewById(R.id.iv_switch_weather);
        forecastFab = findViewById(R.id.fab_weather_forecast);
        reloadButton = findViewById(R.id.btn_radar_reload);
        closeRadarButton = findViewById(R.id.iv_close_radar);
        dropMenuButton = findViewById(R.id.iv_drop_menu);
        nextButton = findViewById(R.id.iv_next_radar);
        previousButton = findViewById(R.id.iv_previous_radar);
        webView = findViewById(R.id.web_view_radar);
        addressText = findViewById(R.id.tv_address_radar);
        typeText = findViewById(R.id.tv_type_radar);
        dropMenuContainer = findViewById(R.id.btn_drop_menu_radar);
        menuButton = findViewById(R.id.btn_menu_radar);
        drawerLayout = findViewById(R.id.drawer_layout_radar);
        changePageLayout = findViewById(R.id.fr_change_page);
        forecastFab.setVisibility(View.GONE);

        // This activity is the drawer's NavigationCallback, so menu picks arrive in onNavigate.
        navigationMenu.setCallback(this);
        menuButton.setOnClickListener(this);
        dropMenuContainer.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        switchWeatherButton.setOnClickListener(this);
        forecastFab.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        addressText.setOnClickListener(this);

        dropMenuFrame = findViewById(R.id.fr_drop_menu_radar);
        temperatureFrame = findViewById(R.id.fr_temperature_radar);
        // The presenter already exists here, but an offset of 0 matches the initial lastOffset, so
        // updateLayoutForOffset only stores the sizes and does not reload.
        if (RadarSource.useWindy) {
            updateLayoutForOffset(0);
            showRadarOnly();
        } else {
            temperatureFrame.setVisibility(View.VISIBLE);
        }
        typeText.setText(Windy.getLayerLabel(context, PreferenceHelper.getRadarType(context)));

    }

    /**
     * Converts the radar area to dp for Windy: full screen width, and screen height minus 56 +
     * heightOffset dp and the status bar. At density 3 with a 72 px status bar, a 1080 x 1920 px
     * screen and offset 0 give 1920 - (168 + 72) = 1680 px, stored as 360 x 560 dp.
     */
    private void updateLayoutForOffset(int heightOffset) {

        int width = DisplayUtils.getScreenWidth(context);
        int height = DisplayUtils.getScreenHeight(context)
                - (UtilsLib.convertDPtoPixel(context, 56 + heightOffset)
                + DisplayUtils.getStatusBarHeight(context));

        Windy.width = (int) UtilsLib.convertPixelsToDp(context, width);
        Windy.height = (int) UtilsLib.convertPixelsToDp(context, height);
        // Only a changed offset triggers a reload; otherwise the new sizes apply from the next
        // loadRadarUrl.
        if (lastOffset != heightOffset) {
            presenter.loadRadarUrl();
        }
    }

    private void showRadarOnly() {
        temperatureFrame.setVisibility(View.GONE);
        switchWeatherButton.setVisibility(View.GONE);
        forecastFab.setVisibility(View.VISIBLE);

        // The existing params are edited and set back so the CENTER_VERTICAL rule takes effect on
        // the previous/next row.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) changePageLayout.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        changePageLayout.setLayoutParams(params);

    }

    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();
        // Reloads only when the stored radar type equals WindyLayer.TEMPERATURE's string, so a
        // unit change on another layer leaves the page as it is.
        if (PreferenceHelper.getRadarType(context).equals(WindyLayer.TEMPERATURE.toString()))
            presenter.loadRadarUrl();

    }

    @Override
    public void onDistanceUnitChanged() {
        super.onDistanceUnitChanged();

        String radar = PreferenceHelper.getRadarType(context);
        // A distance unit change reloads only the wind, pressure, clouds and waves layers; with
        // the temperature layer active nothing reloads.
        if (radar.equals(WindyLayer.WIND.toString())
                || radar.equals(WindyLayer.PRESSURE.toString())
                || radar.equals(WindyLayer.CLOUDS.toString())
                || radar.equals(WindyLayer.WAVES.toString())) {
            presenter.loadRadarUrl();
        }
    }

    @Override
    public void onAddressChanged(Address address) {
        // Kept in a field so finishWithAddress can hand it back to the caller.
        formattedAddress = address.getFormatted_address();
        addressText.setText(formattedAddress);
        // The layer label is refreshed from the radar type preference as well.
        typeText.setText(Windy.getLayerLabel(context, PreferenceHelper.getRadarType(context)));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void loadRadarUrl(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (RadarSource.useWindy) {
            // In the Windy mode the argument is page markup rather than an address, loaded as
            // UTF-8 HTML.
            webView.loadDataWithBaseURL("",  url, "text/html; charset=utf-8", "UTF-8", "");
            webView.getSettings().setAppCacheEnabled( true );
        } else {
            // Otherwise the argument is a URL, and the page gets pinch zoom through the built-in
            // controls.
            webView.loadUrl(url);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setAllowContentAccess(true);


        }
        // New progress and page clients are installed on every call; RadarWebViewClient drives the
        // overlay and the load timeout.
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new RadarWebViewClient(this));
    }

    /**
     * Created lazily, here or in RadarWebViewClient.onPageFinished; new Handler() binds to the
     * calling thread's Looper, the main thread for these callbacks.
     */
    Handler handler;
    /**
     * A single instance, so removeCallbacks cancels exactly the timeout posted earlier.
     */
    Runnable timeoutRunnable = new LoadTimeoutRunnable(this);

    final void scheduleTimeout() {
        if (handler == null) {
            handler = new Handler();
        }
        // Removing first keeps at most one timeout pending: each page start restarts the 90 s
        // window, so starts at 0 s and 30 s time out at 120 s unless a page finishes.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 90000);
    }

    @Override
    public void onRadarTypeSelected(RadarType radarType) {
        // Cleared before hideDropMenu, so the next tap on the drop button opens the menu again.
        dropMenuOpen = false;
        typeText.setText(radarType.title);
        presenter.loadRadarUrl();
        hideDropMenu();
    }

    @Override
    public void onSettingsChanged(AppSettings appSettings) {
        // Replaces the temperature panel with one built from the new settings; does nothing before
        // initViews has bound the frame.
        if (null != temperatureFrame) {
            temperatureFrame.removeAllViews();
            temperatureView = new TemperatureView(getContext(), this, appSettings);
            temperatureFrame.addView(temperatureView);
        }
    }

    @Override
    public void setArrowsVisible(boolean arrowsVisible) {
        if (arrowsVisible) {
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Previous, next, switch and forecast need a network connection and show a toast when
        // offline; the drop menu checks only when opening, inside toggleDropMenu.
        switch (view.getId()) {
            case R.id.btn_menu_radar: {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            break;
            case R.id.tv_address_radar: {
                Intent intent = new Intent(context, MyLocationActivity.class);
                // Request code 110 is the one onActivityResult handles, so the chosen or changed
                // address comes back there.
                startActivityForResult(intent, 110);
                break;
            }
            case R.id.btn_drop_menu_radar: {
                toggleDropMenu();
            }
            break;
            case R.id.iv_previous_radar: {
                if (!UtilsLib.isNetworkConnect(context)) {
                    UtilsLib.showToast(context, context.getString(R.string.network_not_found));
                } else {
                    presenter.previousAddress();
                }
            }
            break;
            case R.id.iv_next_radar: {
                if (!UtilsLib.isNetworkConnect(context)) {
                    UtilsLib.showToast(context, context.getString(R.string.network_not_found));
                } else {
                    presenter.nextAddress();
                }
            }
            break;
            case R.id.iv_switch_weather: {
                if (!UtilsLib.isNetworkConnect(context)) {
                    UtilsLib.showToast(context, context.getString(R.string.network_not_found));
                } else {
                    // Both this button and the forecast button leave through finishWithAddress, which
                    // finishes this screen.
                    finishWithAddress();
                }
                break;
            }
            case R.id.fab_weather_forecast: {
                if (!UtilsLib.isNetworkConnect(context)) {
                    UtilsLib.showToast(context, context.getString(R.string.network_not_found));
                } else
                    finishWithAddress();
                break;
            }
            case R.id.btn_radar_reload: {
                presenter.loadRadarUrl();
                hideDropMenu();
            }
            break;
        }
    }

    /**
     * ADDRESS_NAME always carries formattedAddress; KEY_ADDRESS_LIST_BE_CHANGED, with the same
     * address as its value, is added only after MyLocationActivity reported a changed list.
     */
    public void finishWithAddress() {
        Intent intent = new Intent();
        intent.putExtra("ADDRESS_NAME", formattedAddress);
        if (addressListChanged) {
            intent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", formattedAddress);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onNavigate(Screen screen) {
        // The drawer closes first so it is not left open when the entry keeps this screen up, as
        // MANAGER_LOCATION does; a null screen only closes it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        if (null != screen) {
            switch (screen) {
                case HOME:
                    // HOME swaps in the presenter's first address, so the caller receives that
                    // rather than the one on screen.
                    formattedAddress = presenter.getFirstFormattedAddress();
                    finishWithAddress();
                    break;
                case MANAGER_LOCATION:
                    Intent intent = new Intent(context, MyLocationActivity.class);
                    startActivityForResult(intent, 110);
                    break;
                case WEATHER_FORECAST:
                    finishWithAddress();
                    break;
                default:
                    break;
            }
        }
    }

    private void toggleDropMenu() {
        // The network check applies only to opening: a closed menu while offline shows a toast and
        // keeps its state, while an open menu can always close.
        if (!dropMenuOpen && !UtilsLib.isNetworkConnect(context)) {
            UtilsLib.showToast(context, context.getString(R.string.network_not_found));
        } else {
            dropMenuOpen = !dropMenuOpen;
            if (dropMenuOpen) {
                showDropMenu();
            } else {
                hideDropMenu();
            }
        }

    }

    private void showDropMenu() {
        dropMenuFrame.setVisibility(View.VISIBLE);
        closeRadarButton.setVisibility(View.VISIBLE);
        dropMenuButton.setVisibility(View.GONE);
        // The temperature panel is hidden while the menu is open; hideDropMenu brings it back only
        // outside the Windy mode.
        temperatureFrame.setVisibility(View.GONE);
        // Each show adds a new RadarTypeMenuView, and hideDropMenu removes all children, so views
        // do not pile up across toggles.
        if (null != dropMenuFrame) {
            dropMenuView = new RadarTypeMenuView(getContext(), this);
            dropMenuFrame.addView(dropMenuView);
        }
    }

    private void hideDropMenu() {
        dropMenuFrame.removeAllViews();
        dropMenuFrame.setVisibility(View.GONE);
        closeRadarButton.setVisibility(View.GONE);
        if (!RadarSource.useWindy)
            temperatureFrame.setVisibility(View.VISIBLE);
        dropMenuButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 110 is handled; every result still goes to super.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 110:
                    // A changed list marks addressListChanged for finishWithAddress, reselects the
                    // current address in the presenter and refreshes widgets through
                    // WeatherUtils.updateWidgets.
                    if (data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
                        addressListChanged = true;
                        presenter.selectAddress(formattedAddress);
                        WeatherUtils.updateWidgets(this);
                    }
                    // Runs after the list-changed branch, so with both extras present the address
                    // picked in MyLocationActivity is selected last.
                    if (data.hasExtra("KEY_FORMATTED_ADDRESS")) {
                        // This local shadows the field; the field itself is not written here.
                        String formattedAddress = data.getStringExtra("KEY_FORMATTED_ADDRESS");
                        presenter.selectAddress(formattedAddress);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back hands the current address to the caller instead of the default finish without a
        // result.
        finishWithAddress();
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, its pending load timeout dropped and the presenter detached
        // before super, so neither the timeout nor the presenter addresses this view any more.
        if (null != handler) {
            handler.removeCallbacks(timeoutRunnable);
        }
        if (null != webView) {
            webView.stopLoading();
        }
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While MainActivity is launching, or with no BaseActivity instance, the screen finishes
        // through finishWithAddress.
        if (MainActivity.isLaunching || null == BaseActivity.getInstance()) {
            finishWithAddress();
        }
    }
}
