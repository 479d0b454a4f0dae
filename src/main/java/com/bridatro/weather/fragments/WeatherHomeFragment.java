/*
 * Shows the weather for one saved Address, or an ad page in its place when that address is flagged
 * as an ad slot. newInstance stores the address in the arguments, and onCreateView binds the views
 * and creates the WeatherRequest whose results come back through onWeatherResult and
 * onWeatherError. refreshAddress picks the page and shows any cached WeatherEntity at once;
 * loadWeather then either reuses database data younger than 15 minutes or starts a network
 * request. updateUi fills the text views, the three recycler lists, both temperature charts, the
 * wind animation, the sun arc and the map from one entity. It keeps that entity's current,
 * first-day, hourly and daily data in fields, so the unit and time-format callbacks can redraw
 * without a new request.
 */
package com.bridatro.weather.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.bridatro.weather.R;
import com.bridatro.weather.adapter.DailyAdapter;
import com.bridatro.weather.adapter.HourlyAdapter;
import com.bridatro.weather.custom.CustomViewPager;
import com.bridatro.weather.database.ApplicationModules;
import com.bridatro.weather.database.Preference;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.weather.Currently;
import com.bridatro.weather.models.weather.DataDay;
import com.bridatro.weather.models.weather.DataHour;
import com.bridatro.weather.models.weather.WeatherEntity;
import com.bridatro.weather.network.RequestType;
import com.bridatro.weather.network.WeatherRequest;
import com.bridatro.weather.util.AdHelper;
import com.bridatro.weather.util.DateFormatter;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.AdConfig;
import com.bridatro.weather.weather.NativeAdLoader;
import com.bridatro.weather.weather.OnItemClickListener;
import com.bridatro.weather.weather.PositionListener;
import com.bridatro.weather.weather.VisibilityListener;
import com.bridatro.weather.weather.customview.CircularSeekBar;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Besides showing the data, the fragment is its own listener for pull-to-refresh, view clicks, map
 * readiness, and the item, visibility and position callbacks that the hourly and daily adapters
 * raise. It depends on mainActivity from the base class for the title, background, view pager and
 * fragment navigation.
 */
public class WeatherHomeFragment
        extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnMapReadyCallback, OnItemClickListener, VisibilityListener, PositionListener {

    /**
     * Starts as an empty Address. onCreateView replaces it with the one from the arguments, and
     * refreshAddress replaces it again. The coordinates it holds are the key for cached weather
     * and for network requests.
     */
    Address address = new Address();
    SwipeRefreshLayout refreshLayout;

    private ImageView sharedIcon, precipTypeIcon;

    private ImageView rateIcon;
    private WeatherEntity weatherEntity;
    private LinearLayout nativeAdLayout;
    private LinearLayout adViewBottomLayout;
    ScrollView weatherScroll;
    private ScrollView adsScroll;
    private ImageView weatherIcon;
    private FrameLayout nativeHomeAdFrame;
    private LinearLayout adsTwoLayout;
    private HourlyAdapter hourAdapter;
    private DailyAdapter dayAdapter;
    private DailyAdapter horizontalDayAdapter;
    private RecyclerView hourRecycler, dayRecycler, horizontalDayRecycler;
    private TextView dateText, hourText, temperatureText, temperatureTypeText, minTemperatureText, maxTemperatureText, windSpeedText, speedUnitText, windText, summaryText;
    private TextView humidityText, precipitationText, feelsLikeText, sunriseText, dewPointText, cloudCoverText, pressureText, sunsetText;
    /**
     * Set by refreshAddress. While true, every updateUi call also writes the entity to preferences
     * under "KEY_ADD_DATABASE_WEATHER".
     */
    private boolean saveToDatabase;
    private RelativeLayout adsLayout;
    private LinearLayout weatherLayout;
    private String timezone;
    private LineChart hourChart, dayChart;
    private LinearLayout clickLocationLayout;
    /**
     * currently, today, hourlyData and dailyData hold the last data given to updateUi. They start
     * as empty objects, so the unit callbacks read defaults until the first update.
     */
    private Currently currently = new Currently();
    private DataDay today = new DataDay();
    private ArrayList<DataHour> hourlyData = new ArrayList<>();
    private ArrayList<DataDay> dailyData = new ArrayList<>();
    /**
     * The location's UTC offset in milliseconds, parsed from the entity's offset in hours. For
     * example, "5.5" gives 5.5 * 60 * 60 * 1000 = 19,800,000. If the string does not parse, the
     * value from the previous update is kept.
     */
    private int offsetMillis = 0;
    float[] highTemperatures = {27f, 34f, 35f, 35f, 34f};
    float[] lowTemperatures = {24f, 25f, 27f, 27f, 28f};

    private WeatherRequest weatherRequest;
    private LinearLayout nativeAdBottomLayout;
    private LinearLayout homeFrameLayout;
    private TextView timeTypeText;
    private LinearLayout hourChartWrapper, dayChartWrapper;
    private View rootView;
    private TextView addressWindSpeedText, windBearingText, addressPressureText;
    private MapView mapView;
    private ImageView largeWindIcon;
    private ImageView miniWindIcon;
    /**
     * Rounded wind speed in the entity's own unit. startRotation divides the period below by it,
     * so a higher speed means a shorter turn.
     */
    private int rotationSpeed = 1;
    private final int rotationPeriodMillis = 25000;
    private CircularSeekBar sunProgress;
    private TextView sunriseAddressText, sunsetAddressText, waxingAddressText;
    private ImageView waxingIcon;
    private TextView mapWeatherDetailText, mapDetailText;


    /**
     * Packs the address, which must be Serializable, and the "Load" flag into the arguments
     * bundle. onCreateView reads the address back from there, so a fragment recreated by the
     * system still knows its location.
     */
    public static WeatherHomeFragment newInstance(Address address, boolean load) {
        WeatherHomeFragment fragment = new WeatherHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("Load", load);
        args.putSerializable("Address", address);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews reads every view from rootView, so the inflate must come first. Every later
        // method assumes the fields bindViews sets are non-null.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        bindViews();

        // The add-location button is hidden once more than three addresses are saved. With exactly
        // three, or with no list at all, it stays visible.
        if (Preference.getAddressList(getContext()) != null && Preference.getAddressList(getContext()).size() > 3) {
            mainActivity.getAddLocationView().setVisibility(View.GONE);
        } else {
            mainActivity.getAddLocationView().setVisibility(View.VISIBLE);
        }
        // Read after bindViews. refreshAddress is the call that loads data; onCreateView itself
        // never calls loadWeather.
        address = (Address) getArguments().getSerializable("Address");
        // Results of this request are delivered to onWeatherResult or onWeatherError of this
        // fragment.
        weatherRequest = new WeatherRequest(this);
        return rootView;
    }

    /**
     * The public entry point for showing an address. It needs the views from onCreateView, and
     * saveToDatabase stays in force for every later updateUi until the next call here.
     */
    public void refreshAddress(Address address, boolean saveToDatabase) {
        this.address = address;
        this.saveToDatabase = saveToDatabase;
        boolean isAdView = this.address.isAdView();
        assert mainActivity != null;

        if (Preference.getAddressList(getContext()) != null && Preference.getAddressList(getContext()).size() > 3) {
            mainActivity.getAddLocationView().setVisibility(View.GONE);
        } else {
            mainActivity.getAddLocationView().setVisibility(View.VISIBLE);
        }
        mainActivity.setTitleText(this.address.getFormatted_address());
        // Ad-slot addresses never load weather. The weather page is hidden and both a banner and a
        // native ad are placed in the ad page.
        if (isAdView) {
            weatherLayout.setVisibility(View.GONE);
            adsLayout.setVisibility(View.VISIBLE);

            WeatherUtils.attachAdView(adsTwoLayout, AdConfig.adViewTop);
            // A failure while building or loading the native ad is printed and dropped, so the ad
            // page still scrolls to its top.
            try {
                NativeAdLoader adLoader = new NativeAdLoader(mainActivity, mainActivity, mainActivity.getString(R.string.weather_radar_native_addvance_add_location));
                adLoader.loadAds(true, true, nativeHomeAdFrame);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adsScroll.fullScroll(ScrollView.FOCUS_UP);
        } else {
            weatherLayout.setVisibility(View.VISIBLE);
            adsLayout.setVisibility(View.GONE);
            weatherScroll.fullScroll(ScrollView.FOCUS_UP);
            String lat = String.valueOf(address.getGeometry().getLocation().getLat());
            String lng = String.valueOf(address.getGeometry().getLocation().getLng());
            // The cache is looked up by the string form of the coordinates. onWeatherResult saves
            // under the same strings.
            WeatherEntity cachedWeather = ApplicationModules.getInstants().getWeatherData(getContext(), lat, lng);
            if (cachedWeather != null) {
                mainActivity.setHomeImage(WeatherUtils.getBackgroundRes(cachedWeather.getCurrently().getIcon()));
                // Cached data is shown immediately, even when it is stale. If it is older than 30
                // minutes, loadWeather first starts a request, and its result replaces the cached
                // view. For example, data cached 40 minutes ago is drawn now and refreshed when
                // the response arrives.
                if (System.currentTimeMillis() - cachedWeather.getUpdatedTime() > 30 * 60 * 1000) {
                    loadWeather();
                }
                updateUi(cachedWeather);
            } else {
                loadWeather();
            }
        }
    }



    /**
     * On an ad-slot address this only switches to the ad page and scrolls it up. Otherwise a
     * banner is attached below the weather page.
     */
    public void showAdBanner() {
        if (address.isAdView()) {
            weatherLayout.setVisibility(View.GONE);
            adsLayout.setVisibility(View.VISIBLE);
            adsScroll.fullScroll(ScrollView.FOCUS_UP);
        } else {
            AdHelper.attachAd(adViewBottomLayout, AdConfig.adViewTop);
        }
    }

    /**
     * Does nothing unless the address has both a geometry and a location. Every path that ends
     * here stops the refresh spinner, except the network path, where the result callbacks stop it.
     */
    private void loadWeather() {
        if (address != null && address.getGeometry() != null && address.getGeometry().getLocation() != null) {
            double lon = address.getGeometry().getLocation().getLng(),
                    lat = address.getGeometry().getLocation().getLat();
            DebugLog.loge("\nlatitude, longitude: " + lat + "," + lon);
            try {

                WeatherEntity cachedWeather = ApplicationModules.getInstants().getWeatherData(getContext(), lat, lon);
                // Data updated under 15 minutes ago counts as fresh and no request is sent. It is
                // drawn only if nothing is on screen yet, so a pull-to-refresh on fresh data just
                // stops the spinner. For example, data from 10 minutes ago is reused, and data
                // from 20 minutes ago triggers a request.
                if (cachedWeather != null && System.currentTimeMillis() - cachedWeather.getUpdatedTime() < 15 * 60 * 1000) {
                    DebugLog.loge("\nUse data in DB - Data updated: " + UtilsLib.getDateTime(cachedWeather.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));

                    if (weatherEntity == null) {

                        updateUi(cachedWeather);
                    }
                    refreshLayout.setRefreshing(false);
                    ((CustomViewPager) mainActivity.getViewPager()).setPagingEnabled(true);
                } else {
                    // Without a network connection, the page falls back to the default background
                    // and shows a toast instead of requesting.
                    if (WeatherUtils.isNetworkConnected(getContext())) {
                        WeatherUtils.showProgress(getContext(), getContext().getString(R.string.alert_loading_data));
                        weatherRequest.getWeatherData(lat, lon, 0);
                    } else {
                        mainActivity.setHomeImage(R.drawable.bg_1);
                        refreshLayout.setRefreshing(false);
                        UtilsLib.showToast(getContext(), getContext().getString(R.string.network_not_found));
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Pull-to-refresh handler. It runs the same freshness check as refreshAddress, so a refresh
     * within 15 minutes of the last update sends no request.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        loadWeather();
        ((CustomViewPager) mainActivity.getViewPager()).setPagingEnabled(true);
    }

    /**
     * Looks up every view of the layout and attaches listeners. It must run after rootView is
     * inflated, and it ends by loading the two native ads in the day and hour sections. Both
     * native ad containers and the bottom banner start hidden.
     */
    @SuppressLint("WrongViewCast")
    public void bindViews() {
        clickLocationLayout = rootView.findViewById(R.id.ll_click_location);

        clickLocationLayout.setOnClickListener(new LocationClickListener(this));
        homeFrameLayout = rootView.findViewById(R.id.ll_frag_home);
        nativeHomeAdFrame = rootView.findViewById(R.id.ll_native_home_page);
        adsTwoLayout = rootView.findViewById(R.id.ll_ads_two);
        nativeAdLayout = rootView.findViewById(R.id.ll_native_adview);
        adViewBottomLayout = rootView.findViewById(R.id.ll_AdView_Botton);
        nativeAdBottomLayout = rootView.findViewById(R.id.ll_native_adview_bottom);
        weatherLayout = rootView.findViewById(R.id.ll_home_weather);
        adsLayout = rootView.findViewById(R.id.ll_adsview);
        weatherLayout.setVisibility(View.VISIBLE);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.red_strip);
        weatherScroll = rootView.findViewById(R.id.scrollWeather);
        adsScroll = rootView.findViewById(R.id.scroll_page_ads);

        assert mainActivity != null;
        timeTypeText = rootView.findViewById(R.id.tv_type_time);
        dateText = rootView.findViewById(R.id.tvDate);
        hourText = rootView.findViewById(R.id.tvHour);
        temperatureText = rootView.findViewById(R.id.tvTemperature);
        temperatureTypeText = rootView.findViewById(R.id.tvTypeTemperature);
        maxTemperatureText = rootView.findViewById(R.id.tvMaxTemperature);
        minTemperatureText = rootView.findViewById(R.id.tvMinTemperature);
        windSpeedText = rootView.findViewById(R.id.tvWindSpeed);
        windText = rootView.findViewById(R.id.tvWind);
        speedUnitText = rootView.findViewById(R.id.tvSpeed);
        summaryText = rootView.findViewById(R.id.tvSummary);
        precipTypeIcon = rootView.findViewById(R.id.ivPrecipType);
        rateIcon = rootView.findViewById(R.id.iv_rate_home);
        sharedIcon = rootView.findViewById(R.id.iv_share_home);
        humidityText = rootView.findViewById(R.id.tvHumidity);
        precipitationText = rootView.findViewById(R.id.tvPrecipitation);
        feelsLikeText = rootView.findViewById(R.id.tvWillHome);
        sunriseText = rootView.findViewById(R.id.tvSunrise);
        dewPointText = rootView.findViewById(R.id.tvDewPoint);
        cloudCoverText = rootView.findViewById(R.id.tvCloudCover);
        pressureText = rootView.findViewById(R.id.tvPressure);
        sunsetText = rootView.findViewById(R.id.tvSunset);
        weatherIcon = rootView.findViewById(R.id.ivWeatherHome);
        dayRecycler = rootView.findViewById(R.id.rvDay);
        hourRecycler = rootView.findViewById(R.id.rvHour);
        TextView llMoreHour = rootView.findViewById(R.id.llMoreHour);
        TextView llMoreDay = rootView.findViewById(R.id.llMoreDay);
        nativeAdLayout.setVisibility(View.GONE);
        nativeAdBottomLayout.setVisibility(View.GONE);
        adViewBottomLayout.setVisibility(View.GONE);
        llMoreHour.setOnClickListener(this);
        llMoreDay.setOnClickListener(this);
        hourRecycler.setOnClickListener(this);
        dayRecycler.setOnClickListener(this);
        weatherScroll.fullScroll(ScrollView.FOCUS_UP);
        adsScroll.fullScroll(ScrollView.FOCUS_UP);
        weatherScroll.setOnTouchListener(new TouchReleaseListener(this));
        weatherScroll.getViewTreeObserver().addOnScrollChangedListener(new ScrollEnableListener(this));
        sharedIcon.setOnClickListener(new ShareClickListener(this));
        rateIcon.setOnClickListener(new RateClickListener(this));

        hourChart = rootView.findViewById(R.id.chart_hour);
        dayChart = rootView.findViewById(R.id.chart_day);
        hourChartWrapper = rootView.findViewById(R.id.chart_hour_wrapper);
        dayChartWrapper = rootView.findViewById(R.id.chart_day_wrapper);
        horizontalDayRecycler = rootView.findViewById(R.id.rvDay_horizontal);
        TextView llMoreDayHorizontal = rootView.findViewById(R.id.llMoreDay_horizontal);
        llMoreDayHorizontal.setOnClickListener(this);
        sunProgress = rootView.findViewById(R.id.sun_progress);
        sunriseAddressText = rootView.findViewById(R.id.tv_sunrise_address);
        sunsetAddressText = rootView.findViewById(R.id.tv_sunset_address);
        waxingAddressText = rootView.findViewById(R.id.tv_waxing_address);
        waxingIcon = rootView.findViewById(R.id.iv_waxing_address);

        mapView = rootView.findViewById(R.id.map_view_address);
        mapWeatherDetailText = rootView.findViewById(R.id.map_weather_detail);
        mapDetailText = rootView.findViewById(R.id.map_detail);
        windBearingText = rootView.findViewById(R.id.tv_wind_bearing);
        addressWindSpeedText = rootView.findViewById(R.id.tv_win_speed_address);
        addressPressureText = rootView.findViewById(R.id.tv_pressure_address);
        largeWindIcon = rootView.findViewById(R.id.iv_wind_large);
        miniWindIcon = rootView.findViewById(R.id.iv_wind_mini);
        loadAds();
    }

    /**
     * Stops the progress dialog and the spinner for any request type, but only WEATHER_REQUEST
     * results are handled. The request is marked as no longer pending before parsing. If parsing
     * returns null, nothing on screen changes, but paging is still re-enabled.
     */
    @Override
    public void onWeatherResult(RequestType requestType, String response, String snapshotFile) {
        Log.e(getClass().getSimpleName(), "onSuccess: " + address.getFormatted_address());
        WeatherUtils.dismissProgress();
        refreshLayout.setRefreshing(false);
        if (requestType.equals(RequestType.WEATHER_REQUEST)) {
            weatherRequest.setPending(false);

            WeatherEntity weatherEntity = WeatherUtils.parseWeather(response);
            if (weatherEntity != null) {
                weatherEntity.setAddressFormatted(address.getFormatted_address());
                // Stamping the time of arrival makes the 15-minute and 30-minute freshness checks
                // count from this moment, not from the server's timestamp.
                weatherEntity.setUpdatedTime(System.currentTimeMillis());

                updateUi(weatherEntity);

                if (address != null) {
                    String lat = String.valueOf(address.getGeometry().getLocation().getLat());
                    String lon = String.valueOf(address.getGeometry().getLocation().getLng());
                    // Saved under the string coordinates that refreshAddress uses for its cache
                    // lookup. The widgets are refreshed after the save, so they can read the new
                    // data.
                    ApplicationModules.getInstants().saveWeatherData(getContext(), lat, lon, weatherEntity);

                }
                WeatherUtils.updateWidgets(getContext());
            }
            refreshLayout.setRefreshing(false);
            ((CustomViewPager) mainActivity.getViewPager()).setPagingEnabled(true);
        }
        // The base class sees the result only after this fragment has drawn and saved it.
        super.onWeatherResult(requestType, response, snapshotFile);
    }

    /**
     * Redraws the whole weather page from one entity and makes it the current weatherEntity, which
     * the time-format and map callbacks read later. The entity must hold at least one daily entry,
     * because index 0 is read as today.
     */
    private void updateUi(WeatherEntity weather) {
        if (saveToDatabase) {
            PreferenceHelper.saveObjectSPR(weather, "KEY_ADD_DATABASE_WEATHER", getContext());
        }
        if (weather != null) {
            DebugLog.loge("updateUI");
            weatherEntity = weather;

            try {
                // The offset string is in hours. A value that does not parse leaves offsetMillis
                // unchanged.
                this.offsetMillis = (int) (Float.parseFloat(weather.getOffset()) * 60 * 60 * 1000);
            } catch (NumberFormatException ignore) {
            }

            this.currently = weather.getCurrently();
            this.timezone = weather.getTimezone();
            // Forecast times are in seconds and are turned into milliseconds before formatting at
            // the location's offset.
            dateText.setText(DateFormatter.formatLocalizedPattern(currently.getTime() * 1000, offsetMillis, "EEE", getContext()) + " " + DateFormatter.formatLocalizedStyle(currently.getTime() * 1000, offsetMillis, getContext()));
            hourText.setText(DateFormatter.formatTime(currently.getTime() * 1000, offsetMillis, "HH:mm"));
            summaryText.setText(WeatherUtils.translateSummary(currently.getSummary(), getContext()));

            ArrayList<DataHour> dataHour = weather.getHourly().getData();
            hourlyData.clear();

            // Only the first half of the hourly forecast is shown
            for (int i = 0; i < dataHour.size()/2 + 1; i++) {
                // With 48 hourly points, the bound is 48/2 + 1 = 25, so indices 0 to 24 are
                // copied. With an empty list the bound is 1 and get(0) fails, so at least one
                // hourly point is required.
                hourlyData.add(dataHour.get(i));
            }
            this.dailyData = weather.getDaily().getData();
            this.today = dailyData.get(0);
            // Sunrise and sunset for today use "HH:mm" in 24-hour mode and "hh:mm a" otherwise.
            if (!is12HourFormat()) {
                sunriseText.setText(DateFormatter.formatTime(weather.getDaily().getData().get(0).getSunriseTime() * 1000, offsetMillis, "HH:mm"));
                sunsetText.setText(DateFormatter.formatTime(weather.getDaily().getData().get(0).getSunsetTime() * 1000, offsetMillis, "HH:mm"));
            } else {
                sunriseText.setText(DateFormatter.formatTime(weather.getDaily().getData().get(0).getSunriseTime() * 1000, offsetMillis, "hh:mm a"));
                sunsetText.setText(DateFormatter.formatTime(weather.getDaily().getData().get(0).getSunsetTime() * 1000, offsetMillis, "hh:mm a"));
            }
            // Replaces the hour text set above, which came from the data's timestamp, with the
            // current time at the location.
            onClockTick();
            // The data arrives in Fahrenheit. It is shown as is when isTemperatureEnabled is true,
            // and converted to Celsius otherwise.
            if (isTemperatureEnabled()) {
                temperatureText.setText("" + Math.round(currently.getTemperature()));
                minTemperatureText.setText("" + Math.round(today.getTemperatureMin()));
                maxTemperatureText.setText("" + Math.round(today.getTemperatureMax()));
                temperatureTypeText.setText("F");
            } else {
                // Celsius values from 1 to 9 get a leading zero. For example, 41 °F is 5 °C and
                // shows as "05", while 0 and negative values are not padded.
                if (Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) < 10 & (Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) > 0)) {
                    temperatureText.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
                } else {
                    temperatureText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
                }
                minTemperatureText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMin())));
                maxTemperatureText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax())));
                temperatureTypeText.setText("C");
            }
            // Wind speed arrives in miles per hour. It is converted to km only when
            // isDistanceEnabled is true.
            if (isDistanceEnabled()) {
                windSpeedText.setText("" + Math.round(WeatherUtils.milesToKm(currently.getWindSpeed())));
                speedUnitText.setText(R.string.distance_km);

            } else {
                windSpeedText.setText("" + Math.round(currently.getWindSpeed()));
                speedUnitText.setText(R.string.distance_mi);
            }

            // Cloud cover and humidity are fractions. For example, 0.63 becomes "63%".
            cloudCoverText.setText(Math.round(currently.getCloudCover() * 100) + "%");
            weatherIcon.setImageResource(WeatherUtils.getWeatherIconMax(currently.getIcon()));
            humidityText.setText(Math.round(currently.getHumidity() * 100) + "%");

            pressureText.setText(Math.round(currently.getPressure()) + " mbar");

            if (isTemperatureEnabled()) {
                dewPointText.setText("" + Math.round(currently.getDewPoint()));
                feelsLikeText.setText("" + Math.round(currently.getApparentTemperature()));
            } else {
                dewPointText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getDewPoint())));
                feelsLikeText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getApparentTemperature())));
            }
            if (isDistanceEnabled()) {
                // The pattern prints at most six decimals and drops trailing zeros. In inch mode,
                // the raw value is shown unformatted.
                DecimalFormat df = new DecimalFormat("#.######");
                precipitationText.setText(String.valueOf(df.format(WeatherUtils.inchesToMillimeters(currently.getPrecipIntensity())) + " mm"));
            } else {
                precipitationText.setText(currently.getPrecipIntensity() + " in");
            }

            // The unit and time-format flags are passed when an adapter is built, so each update
            // builds new adapters rather than changing the old ones. The fragment itself is passed
            // for both listener parameters.
            hourAdapter = new HourlyAdapter(getContext(), hourlyData, offsetMillis, isTemperatureEnabled(), is12HourFormat(), this, this);
            hourRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            hourRecycler.setItemAnimator(new DefaultItemAnimator());
            hourRecycler.setAdapter(hourAdapter);
            hourAdapter.notifyDataSetChanged();
            dayAdapter = new DailyAdapter(getContext(), dailyData, timezone, isTemperatureEnabled(), this, this, R.layout.item_day);
            dayRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            dayRecycler.setItemAnimator(new DefaultItemAnimator());
            dayRecycler.setNestedScrollingEnabled(false);
            dayRecycler.setAdapter(dayAdapter);
            dayAdapter.notifyDataSetChanged();

            // The same daily data feeds a second, vertical list with its own item layout.
            horizontalDayAdapter = new DailyAdapter(getContext(), dailyData, timezone, isTemperatureEnabled(), this, this, R.layout.item_day_horizontal);
            horizontalDayRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            horizontalDayRecycler.setItemAnimator(new DefaultItemAnimator());
            horizontalDayRecycler.setAdapter(horizontalDayAdapter);
            horizontalDayAdapter.notifyDataSetChanged();
            windText.setText(WeatherUtils.getWindDirection(currently.getWindBearing(), getContext()));
            precipTypeIcon.setImageResource(WeatherUtils.getWeatherIconMax(currently.getIcon()));
            mainActivity.setHomeImage(WeatherUtils.getBackgroundRes(currently.getIcon()));
            weatherScroll.setOnTouchListener(new TouchReleaseListener(this));
            weatherScroll.setOnTouchListener(new TouchLockListener(this));
            weatherScroll.getViewTreeObserver().addOnScrollChangedListener(new ScrollEnableListener(this));
            // drawCharts, updateWindInfo and updateSunProgress read the fields assigned above, so
            // they must stay after them. initMap runs on every update.
            drawCharts(hourlyData, dailyData);
            updateWindInfo(currently);
            updateSunProgress();
            initMap();

            weatherScroll.fullScroll(ScrollView.FOCUS_UP);
            adsScroll.fullScroll(ScrollView.FOCUS_UP);

        }
    }

    /**
     * Rewrites every temperature text from the stored current and first-day data, using the same
     * Celsius zero-padding rule as updateUi. The list adapters are rebuilt because their unit flag
     * is fixed when they are built. The charts are not redrawn, since drawCharts always plots
     * Celsius.
     */
    @Override
    public void onTemperatureUnitChanged() {

        super.onTemperatureUnitChanged();

        if (isTemperatureEnabled()) {
            feelsLikeText.setText("" +
                    Math.round(currently
                            .getApparentTemperature()));
            dewPointText.setText("" + Math.round(currently.getDewPoint()));
            temperatureText.setText("" + Math.round(currently.getTemperature()));
            minTemperatureText.setText("" + Math.round(today.getTemperatureMin()));
            maxTemperatureText.setText("" + Math.round(today.getTemperatureMax()));
            temperatureTypeText.setText("F");
        } else {
            feelsLikeText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getApparentTemperature())));
            dewPointText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getDewPoint())));
            minTemperatureText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMin())));
            maxTemperatureText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax())));
            temperatureTypeText.setText("C");
            if (Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) < 10 & (Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) > 0)) {
                temperatureText.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
            } else {
                temperatureText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
            }
        }
        hourAdapter = new HourlyAdapter(getContext(), hourlyData, offsetMillis, isTemperatureEnabled(), is12HourFormat(), this, this);
        dayAdapter = new DailyAdapter(getContext(), dailyData, timezone, isTemperatureEnabled(), this, this, R.layout.item_day);
        hourRecycler.setAdapter(hourAdapter);
        dayRecycler.setAdapter(dayAdapter);
        hourAdapter.notifyDataSetChanged();
        dayAdapter.notifyDataSetChanged();

        horizontalDayAdapter = new DailyAdapter(getContext(), dailyData, timezone, isTemperatureEnabled(), this, this, R.layout.item_day_horizontal);
        horizontalDayRecycler.setAdapter(horizontalDayAdapter);
        horizontalDayAdapter.notifyDataSetChanged();
    }

    /**
     * Changes only the precipitation and the main wind speed, from the stored current data. The km
     * branch applies the same six-decimal millimetre format as updateUi.
     */
    @Override
    public void onDistanceUnitChanged() {
        super.onDistanceUnitChanged();

        if (isDistanceEnabled()) {
            DecimalFormat df = new DecimalFormat("#.######");
            precipitationText.setText(String.valueOf(df.format(WeatherUtils.inchesToMillimeters(currently.getPrecipIntensity())) + " mm"));
            windSpeedText.setText(String.valueOf(Math.round(WeatherUtils.milesToKm(currently.getWindSpeed()))));
            speedUnitText.setText(R.string.distance_km);

        } else {
            precipitationText.setText(currently.getPrecipIntensity() + " in");
            windSpeedText.setText(String.valueOf(Math.round(currently.getWindSpeed())));
            speedUnitText.setText(R.string.distance_mi);
        }

    }

    /**
     * A non-null timezone shows that updateUi has run, and so that weatherEntity is set. Only the
     * hourly adapter is rebuilt, because the daily adapters take no time-format flag.
     */
    @Override
    public void onTimeFormatChanged() {
        super.onTimeFormatChanged();
        if (timezone != null) {
            if (!is12HourFormat()) {
                sunriseText.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000, offsetMillis, "HH:mm"));
                sunsetText.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000, offsetMillis, "HH:mm"));
            } else {
                sunriseText.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000, offsetMillis, "hh:mm a"));
                sunsetText.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000, offsetMillis, "hh:mm a"));
            }
            onClockTick();

            hourAdapter = new HourlyAdapter(getContext(), hourlyData, offsetMillis, isTemperatureEnabled(), is12HourFormat(), this, this);

            hourRecycler.setAdapter(hourAdapter);
            hourAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors onWeatherResult for failures. The request is marked as no longer pending, and paging
     * is re-enabled. Any code other than -101 resets the background to the default image. An empty
     * message shows no toast, and msg must not be null.
     */
    @Override
    public void onWeatherError(RequestType requestType, int errorCode, String msg) {
        WeatherUtils.dismissProgress();
        refreshLayout.setRefreshing(false);
        Log.e(getClass().getSimpleName(), "onError: " + address.getFormatted_address());
        if (requestType.equals(RequestType.WEATHER_REQUEST)) {
            weatherRequest.setPending(false);
            ((CustomViewPager) mainActivity.getViewPager()).setPagingEnabled(true);
            if (errorCode != -101) {
                mainActivity.setHomeImage(R.drawable.bg_1);
            }
            refreshLayout.setRefreshing(false);
            if (!msg.isEmpty()) showToast(msg);
        }
        super.onWeatherError(requestType, errorCode, msg);
    }

    /**
     * Volley-level failures reset the background and stop the spinner, whatever the request was.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        mainActivity.setHomeImage(R.drawable.bg_1);
        refreshLayout.setRefreshing(false);
    }

    /**
     * The "more" links open the full hourly or daily list. Each gets a bundle with the data,
     * timezone, offset and address name, and the navigation drawer is locked closed before the
     * fragment is pushed onto the back stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMoreHour:
                // Nothing opens until an update has filled hourlyData.
                if (hourlyData.size() != 0) {
                    mainActivity.hourlyFragment = new HourlyWeatherFragment();
                    Bundle hourlyBundle = new Bundle();
                    hourlyBundle.putSerializable("KEY_HOURLY", hourlyData);
                    hourlyBundle.putString("KEY_TIMEZONE", timezone);
                    hourlyBundle.putInt("KEY_OFFSET", offsetMillis);
                    hourlyBundle.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                    mainActivity.hourlyFragment.setArguments(hourlyBundle);
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mainActivity.replaceFragment(mainActivity.hourlyFragment, true);
                }
                break;
            case R.id.llMoreDay:
            case R.id.llMoreDay_horizontal:
                // The daily links check hourlyData too, which updateUi fills together with
                // dailyData, so this also means "after the first update".
                if (hourlyData.size() != 0) {
                    mainActivity.dailyFragment = new DayForecastFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_DAY", dailyData);
                    bundle.putString("KEY_TIMEZONE", timezone);
                    bundle.putInt("KEY_OFFSET", offsetMillis);
                    bundle.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                    mainActivity.dailyFragment.setArguments(bundle);
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mainActivity.replaceFragment(mainActivity.dailyFragment, true);
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Raised by the adapters with an item view. A daily row (rl_day) or an hourly item (ll_hour)
     * opens the same screens as the "more" links, but without the empty-list check.
     */
    @Override
    public void onVisibilityChanged(View v, boolean isVisible) {
        switch (v.getId()) {
            case R.id.rl_day:
                mainActivity.dailyFragment = new DayForecastFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_DAY", dailyData);
                bundle.putString("KEY_TIMEZONE", timezone);
                bundle.putInt("KEY_OFFSET", offsetMillis);
                bundle.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                mainActivity.dailyFragment.setArguments(bundle);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.replaceFragment(mainActivity.dailyFragment, true);
                break;
            case R.id.ll_hour:
                mainActivity.hourlyFragment = new HourlyWeatherFragment();
                Bundle hourlyBundle = new Bundle();
                hourlyBundle.putSerializable("KEY_HOURLY", hourlyData);
                hourlyBundle.putString("KEY_TIMEZONE", timezone);
                hourlyBundle.putInt("KEY_OFFSET", offsetMillis);
                hourlyBundle.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                mainActivity.hourlyFragment.setArguments(hourlyBundle);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.replaceFragment(mainActivity.hourlyFragment, true);
                break;
        }
    }

    /**
     * A tap on a day item opens the hour-by-hour detail for that day. It passes the address name,
     * timezone, coordinates and the day's time, looked up by the tapped position in the current
     * entity. Nothing happens before the first update, and any failure, such as a position outside
     * the daily list, is logged.
     */
    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        switch (view.getId()) {
            case R.id.tvDayItemCon:
                try {
                    if (weatherEntity != null) {
                        String address = this.address.getFormatted_address();
                        double lat = this.address.getGeometry().getLocation().getLat();
                        double lng = this.address.getGeometry().getLocation().getLng();
                        long time = weatherEntity.getDaily().getData().get(position).getTime();

                        mainActivity.dayDetailFragment = DayHourlyWeatherFragment.newInstance(address, timezone, lat, lng, time);
                        NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        mainActivity.replaceFragment(mainActivity.dayDetailFragment, true);
                    }
                } catch (Exception e) {
                    DebugLog.loge(e);
                }
                break;
        }
    }

    /**
     * While the user drags a daily or hourly list, the view pager is told not to intercept
     * touches, so a horizontal scroll in the list does not flip to another location's page.
     */
    @Override
    public void onPositionChanged(View v, int position) {

        switch (v.getId()) {
            case R.id.rl_day:
                mainActivity.getViewPager().requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.ll_hour:
                mainActivity.getViewPager().requestDisallowInterceptTouchEvent(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The map view that initMap created and resumed is released with the fragment.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * Called from updateUi, from onTimeFormatChanged and presumably from a clock in the base
     * class. It shows the current time at the location, shifted by offsetMillis. In 12-hour mode
     * the AM/PM marker goes into its own text view, which is hidden in 24-hour mode. Any exception
     * leaves both texts as they were.
     */
    @Override
    public void onClockTick() {
        try {
            if (!is12HourFormat()) {

                hourText.setText(DateFormatter.formatCurrentTime(offsetMillis, "HH:mm"));
                timeTypeText.setVisibility(View.GONE);
            } else {
                hourText.setText(DateFormatter.formatCurrentTime(offsetMillis, "hh:mm"));
                timeTypeText.setText(DateFormatter.formatCurrentTime(offsetMillis, "a"));
                timeTypeText.setVisibility(View.VISIBLE);
            }

        } catch (Exception ignore) {

        }
    }

    /**
     * Configures one line chart and then fills it through styleChart. Touch and drag stay on, but
     * the legend and all axes are hidden. The left axis range comes from the values shifted by the
     * largest low value. For example, highs {27, 34, 35} and lows {24, 25, 27} shift by 27 to {0,
     * 7, 8} and {-3, -2, 0}, so the axis runs from -4 to 9.
     */
    private void setupChart(LineChart lineChart, float[] highTemperatures, float[] lowTemperatures, boolean isHourly) {

        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragDecelerationFrictionCoef(0.9f);

        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        lineChart.setPinchZoom(true);

        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(11f);
        l.setTextColor(Color.WHITE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        l.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setEnabled(false);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setAxisMaximum(max(offsetValues(highTemperatures, max(lowTemperatures))) + 1);
        leftAxis.setAxisMinimum(min(offsetValues(lowTemperatures, max(lowTemperatures))) - 1);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setEnabled(false);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setTextColor(Color.RED);
        // The right axis gets a fixed range of -10 to 50, but it is disabled and no data set
        // depends on it.
        rightAxis.setAxisMaximum(50f);
        rightAxis.setAxisMinimum(-10f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setEnabled(false);

        // Detached copies of the list item layouts are inflated only to measure their natural
        // width. The chart is aligned to those widths.
        View hourItem = inflateItem(R.layout.item_hour_view);
        View dayItem = inflateItem(R.layout.item_day);
        int fixedWidth = 0;
        try {
            fixedWidth = (int) getContext().getResources().getDimension(R.dimen._13sdp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("fixedWidth", fixedWidth + "");
        // Center the chart points under the list items
        hourChartWrapper.setPadding(measureWidth(hourItem) / 2 - fixedWidth, 0, measureWidth(hourItem) / 2, 0);
        dayChartWrapper.setPadding(measureWidth(dayItem) / 2 - fixedWidth, 0, measureWidth(dayItem) / 2, 0);
        if (isHourly) {
            // Minimum width is twice fixedWidth plus the list's unconstrained width minus one
            // item. For example, with 20 px, 1200 px and 120 px this is 40 + 1200 - 120 = 1120 px.
            lineChart.setMinimumWidth((fixedWidth * 2) + measureWidth(hourRecycler) - measureWidth(hourItem));
        } else {
            lineChart.setMinimumWidth((fixedWidth * 2) + measureWidth(dayRecycler) - measureWidth(dayItem));
        }
        try {
            if (isHourly) {
                // The hourly chart gets a smaller minimum height than the daily one. A missing
                // dimension is printed and leaves the height unchanged.
                lineChart.setMinimumHeight((int) mainActivity.getResources().getDimension(R.dimen._60sdp));
            } else {
                lineChart.setMinimumHeight((int) mainActivity.getResources().getDimension(R.dimen._80sdp));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These calls override the touch settings made above. Pinch zoom, double-tap zoom and
        // scaling on both axes all end up off.
        lineChart.setDrawBorders(false);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setScaleEnabled(true);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(false);

        lineChart.invalidate();
        styleChart(lineChart, highTemperatures, lowTemperatures, isHourly);
    }

    /**
     * Returns the largest element. The array must hold at least one element, because index 0 is
     * read first.
     */
    private float max(float[] temperatures) {
        float max = temperatures[0];
        for (int i = 0; i < temperatures.length; i++) {
            max = (temperatures[i] >= max ? temperatures[i] : max);
        }
        return max;
    }

    /**
     * Returns the smallest element, with the same non-empty requirement as max.
     */
    private float min(float[] temperatures) {
        float min = temperatures[0];
        for (int i = 0; i < temperatures.length; i++) {
            min = (temperatures[i] <= min ? temperatures[i] : min);
        }
        return min;
    }

    /**
     * Returns a new array with the offset subtracted from every element, leaving the input
     * unchanged. For example, {24, 25, 27} with offset 27 gives {-3, -2, 0}.
     */
    private float[] offsetValues(float[] values, float offset) {
        float[] offsetValues = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            offsetValues[i] = values[i] - offset;
        }
        return offsetValues;
    }

    /**
     * Fills the chart, then turns off highlighting and draws every data set as straight, filled
     * segments. populateChartData must run first, because getData is null on a chart that has
     * never been filled.
     */
    private void styleChart(LineChart lineChart, float[] highTemperatures, float[] lowTemperatures, boolean isHourly) {

        populateChartData(lineChart, highTemperatures, lowTemperatures, isHourly);

        lineChart.getData().setHighlightEnabled(false);


        for (ILineDataSet e : lineChart.getData().getDataSets()) {
            LineDataSet set = (LineDataSet) e;

            set.setMode(LineDataSet.Mode.LINEAR);
            set.setDrawFilled(true);
        }
    }

    private void populateChartData(LineChart lineChart, float[] highTemp, float[] lowTemp, boolean isHourly) {
        ArrayList<Entry> lowEntries = new ArrayList<>();
        // Both lines are shifted by the highest low temperature; the maps keep the original values for labels
        float[] shiftedLow = offsetValues(lowTemp, max(lowTemp));
        float[] shiftedHigh = offsetValues(highTemp, max(lowTemp));
        // The maps take each shifted value back to its original for the label formatters. Two
        // equal shifted values always come from equal originals, because one offset is subtracted
        // from all of them, so key collisions lose nothing.
        Map<Float, Float> hashMapLowTemperature = new HashMap<>();
        Map<Float, Float> hashMapHighTemperature = new HashMap<>();
        hashMapLowTemperature.clear();
        hashMapLowTemperature.clear();
        for (int i = 0; i < shiftedLow.length; i++) {
            hashMapLowTemperature.put(shiftedLow[i], lowTemp[i]);
            lowEntries.add(new Entry(i, shiftedLow[i]));
        }

        ArrayList<Entry> highEntries = new ArrayList<>();
        for (int i = 0; i < shiftedHigh.length; i++) {
            hashMapHighTemperature.put(shiftedHigh[i], highTemp[i]);
            highEntries.add(new Entry(i, shiftedHigh[i]));
        }

        // On a chart that already holds data, the two existing series and their labels are
        // refilled in place. Index 0 is the low series and index 1 the high series, which is the
        // order they are created in below.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
            set.clear();
            set2.clear();
            set.setValues(lowEntries);
            set2.setValues(highEntries);
            // The labels read the maps of these values, not those of the first draw.
            set.setValueFormatter(new ConvertedLowTempFormatter(this, hashMapLowTemperature));
            set2.setValueFormatter(new ConvertedTempFormatter(this, hashMapHighTemperature));

            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // First fill of this chart. The low series is set 1, in holo blue on the left axis,
            // and the high series is set 2, in yellow.
            LineDataSet set1 = new LineDataSet(lowEntries, "DataSet 1");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(ColorTemplate.getHoloBlue());
            set1.setCircleColor(Color.WHITE);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(ColorTemplate.getHoloBlue());
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(true);
            // drawCharts passes isHourly true only for the hourly chart.
            if (isHourly) {
                // On the hourly chart, the low series is the repeated minimum built by drawCharts.
                // It is drawn without circles or values, and it is hidden further down.
                set1.setDrawCircles(false);
                set1.setDrawValues(false);
            } else {
                set1.setDrawCircles(true);
                set1.setDrawValues(true);
            }

            set1.setValueFormatter(new ConvertedLowTempFormatter(this, hashMapLowTemperature));

            LineDataSet set2 = new LineDataSet(highEntries, "DataSet 2");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(Color.YELLOW);
            set2.setCircleColor(Color.WHITE);
            set2.setLineWidth(0.5f);
            set2.setCircleRadius(3f);
            set2.setFillAlpha(65);
            set2.setFillColor(ColorTemplate.getHoloBlue());
            set2.setDrawCircleHole(false);
            set2.setHighLightColor(Color.rgb(244, 117, 117));
            set2.setValueTextSize(3f);
            set2.setValueFormatter(new ConvertedTempFormatter(this, hashMapHighTemperature));
            set2.setColor(set2.getColor());
            set1.setValueTextColor(set1.getColor());

            if (isHourly) {
                set1.setVisible(false);
            } else {
                set1.setVisible(true);
            }

            LineData data = new LineData(set1, set2);
            data.setValueTextColor(Color.WHITE);
            try {
                // The value text size is read from a dimension resource. If that fails, the white
                // colour set just above still applies.
                data.setValueTextSize(getContext().getResources().getDimension(R.dimen._4sdp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            lineChart.setData(data);
        }
    }

    /**
     * Converts the Fahrenheit data to rounded Celsius and draws both charts. For the hourly chart,
     * the low series is the hourly minimum repeated at every index, so it becomes the zero line
     * after shifting. For example, hours at 20, 22 and 25 °C shift to {0, 2, 5}, and the axis runs
     * from -1 to 6.
     */
    private void drawCharts(ArrayList<DataHour> hours, ArrayList<DataDay> days) {
        float[] hourlyTemperature = new float[hours.size()];
        float[] hourlyMinimum = new float[hours.size()];
        for (int i = 0; i < hours.size(); i++) {
            hourlyTemperature[i] = Math.round(WeatherUtils.fahrenheitToCelsius(hours.get(i).getTemperature()));
        }

        for (int i = 0; i < hourlyTemperature.length; i++) {
            hourlyMinimum[i] = min(hourlyTemperature);
        }
        setupChart(hourChart, hourlyTemperature, hourlyMinimum, true);

        // Each daily point pairs that day's converted maximum and minimum. The two arrays have
        // equal length, which the shared chart index requires.
        float[] dailyMaxTemperature = new float[days.size()];
        float[] dailyMinTemperature = new float[days.size()];
        for (int i = 0; i < days.size(); i++) {
            dailyMaxTemperature[i] = Math.round(WeatherUtils.fahrenheitToCelsius(days.get(i).getTemperatureMax()));
            dailyMinTemperature[i] = Math.round(WeatherUtils.fahrenheitToCelsius(days.get(i).getTemperatureMin()));
        }

        setupChart(dayChart, dailyMaxTemperature, dailyMinTemperature, false);
        dayChart.setVisibility(View.VISIBLE);
        hourChart.setVisibility(View.VISIBLE);
    }


    /**
     * Measures with an unspecified width and height and returns the width the view would take with
     * no limit from its parent.
     */
    private int measureWidth(final View item) {
        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return item.getMeasuredWidth();
    }

    /**
     * Inflated with no parent, so the root's layout parameters are ignored and the result is used
     * only for measuring.
     */
    private View inflateItem(int layout) {
        return ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null);
    }

    /**
     * Fills the wind and pressure box. The rotation speed comes from the raw wind speed before any
     * km conversion, so the animation is the same in both unit modes. "#0.0" keeps one decimal, so
     * 12.34 becomes "12.3".
     */
    @SuppressLint("SetTextI18n")
    private void updateWindInfo(Currently currently) {
        windBearingText.setText(WeatherUtils.getWindDirection(currently.getWindBearing(), getContext()));
        addressPressureText.setText(Math.round(currently.getPressure()) + " " + getContext().getString(R.string.lbl_mbar));
        rotationSpeed = (int) Math.round(currently.getWindSpeed());

        startRotation(largeWindIcon);
        startRotation(miniWindIcon);

        NumberFormat formatter = new DecimalFormat("#0.0");
        if (isDistanceEnabled()) {
            addressWindSpeedText.setText(formatter.format(WeatherUtils.milesToKm(currently.getWindSpeed())) + " " + getContext().getString(R.string.lbl_kmh));
        } else {
            addressWindSpeedText.setText(formatter.format(currently.getWindSpeed()) + " " + getContext().getString(R.string.lbl_mph));
        }
    }

    /**
     * Spins the view once per 25000 / rotationSpeed milliseconds, using integer division, and
     * repeats without end. For example, a speed of 5 gives 5000 ms per turn and a speed of 3 gives
     * 8333 ms. A speed of 0 or below is first raised to 1 in the shared field, which gives the
     * slowest turn, 25000 ms.
     */
    private void startRotation(View view) {
        if (rotationSpeed <= 0) rotationSpeed = 1;
        // Stronger wind spins the icon faster
        long duration = rotationPeriodMillis / rotationSpeed;

        RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setDuration(duration);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());

        view.startAnimation(rotateAnim);
    }

    private void updateSunProgress() {
        DataDay day = dailyData.get(0);
        // Sunrise, sunset and the current time are in seconds, as the * 1000 conversions elsewhere
        // show. If sunset equals sunrise, as in a polar night, there is no daylight to measure and
        // the progress stays 0.
        int duration = ((int) (day.getSunsetTime() - day.getSunriseTime()));
        long currentTime = weatherEntity.getCurrently().getTime();
        // Share of the daylight period already passed, in percent
        int progress = duration == 0 ? 0 : (int) (((currentTime - day.getSunriseTime()) * 100) / duration);
        sunProgress.setMax(100);
        sunProgress.setProgress(progress);
        sunriseAddressText.setText("" + day.getSunriseTime());
        sunsetAddressText.setText("" + dailyData.get(0).getSunsetTime());
        if (!is12HourFormat()) {
            // The sun arc labels are formatted with the entity's timezone, not with offsetMillis.
            sunriseAddressText.setText(WeatherUtils.formatTime(day.getSunriseTime(), weatherEntity.getTimezone(), true));
            sunsetAddressText.setText(WeatherUtils.formatTime(day.getSunsetTime(), weatherEntity.getTimezone(), true));
        } else {
            sunriseAddressText.setText(WeatherUtils.formatTimeAmPm(day.getSunriseTime(), weatherEntity.getTimezone()));
            sunsetAddressText.setText(WeatherUtils.formatTimeAmPm(day.getSunsetTime(), weatherEntity.getTimezone()));
        }
        // The moon phase arrives as a string. If it does not parse, the error is printed and the
        // previous phase text and icon stay.
        try {
            waxingAddressText.setText(getMoonPhaseName(Double.parseDouble(day.getMoonPhase())));
            waxingIcon.setImageResource(getMoonPhaseIcon(Double.parseDouble(day.getMoonPhase())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a phase fraction to its name. The exact values 0, 0.25, 0.5, 0.75 and 1 have their own
     * names, and each open interval between them gets a crescent or gibbous name. For example, 0.3
     * gives waxing gibbous. A value outside 0 to 1 returns an empty string.
     */
    private String getMoonPhaseName(double phaseNumber) {
        String phaseName = "";
        if (phaseNumber == 0) {
            phaseName = getContext().getString(R.string.txt_new_moon);
        } else if (0 < phaseNumber && phaseNumber < 0.25) {
            phaseName = getContext().getString(R.string.txt_waxing_crescent);
        } else if (phaseNumber == 0.25) {
            phaseName = getContext().getString(R.string.txt_first_quarter);
        } else if (0.25 < phaseNumber && phaseNumber < 0.5) {
            phaseName = getContext().getString(R.string.txt_waxing_gibbous);
        } else if (phaseNumber == 0.5) {
            phaseName = getContext().getString(R.string.txt_full_moon);
        } else if (0.5 < phaseNumber && phaseNumber < 0.75) {
            phaseName = getContext().getString(R.string.txt_waning_gibbous);
        } else if (phaseNumber == 0.75) {
            phaseName = getContext().getString(R.string.txt_third_quarter);
        } else if (0.75 < phaseNumber && phaseNumber < 1) {
            phaseName = getContext().getString(R.string.txt_waning_crescent);
        } else if (phaseNumber == 1) {
            phaseName = getContext().getString(R.string.txt_dark_moon);
        }
        return phaseName;
    }

    /**
     * Uses the same ranges as getMoonPhaseName. 0 and 1 share one icon, and a value outside 0 to 1
     * returns 0, which is not a drawable.
     */
    public int getMoonPhaseIcon(double phaseNumber) {
        int drawable = 0;
        if (phaseNumber == 0) {
            drawable = R.drawable.moon_8;
        } else if (0 < phaseNumber && phaseNumber < 0.25) {
            drawable = R.drawable.moon_3;
        } else if (phaseNumber == 0.25) {
            drawable = R.drawable.moon_2;
        } else if (0.25 < phaseNumber && phaseNumber < 0.5) {
            drawable = R.drawable.moon_1;
        } else if (phaseNumber == 0.5) {
            drawable = R.drawable.moon_4;
        } else if (0.5 < phaseNumber && phaseNumber < 0.75) {
            drawable = R.drawable.moon_7;
        } else if (phaseNumber == 0.75) {
            drawable = R.drawable.moon_6;
        } else if (0.75 < phaseNumber && phaseNumber < 1) {
            drawable = R.drawable.moon_5;
        } else if (phaseNumber == 1) {
            drawable = R.drawable.moon_8;
        }
        return drawable;
    }

    private void initMap() {
        // MapView needs onCreate before getMapAsync. Here it is created and resumed on every
        // update, with an empty state bundle, and destroyed in onDestroy.
        mapView.onCreate(Bundle.EMPTY);
        mapView.onResume();
        try {
            MapsInitializer.initialize(mainActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map is drawn in onMapReady once the asynchronous load finishes.
        mapView.getMapAsync(this);

        // The map and radar detail labels get their click listeners here, so they respond only
        // after the first update.
        mapDetailText.setOnClickListener(new OpenMapClickListener(this));
        mapWeatherDetailText.setOnClickListener(new OpenRadarClickListener(this));
    }

    /**
     * Centres a hybrid map on the entity's coordinates, which are stored as strings and must parse
     * as doubles. It zooms to level 13, falls back to level 8 if that animation throws, and does
     * nothing before an entity is set.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        if (weatherEntity != null) {

            LatLng latLng = new LatLng(Double.parseDouble(weatherEntity.getLatitude()), Double.parseDouble(weatherEntity.getLongitude()));
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            googleMap.setOnMapClickListener(new MapClickListener(this));
            try {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f));
            } catch (Exception e) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8f));
                DebugLog.loge(e);
            }
        }
    }

    /**
     * Both ad loads share one try block, so an exception from the day ad also skips the hour ad.
     */
    private void loadAds() {
        try {
            loadDayAd();
            loadHourAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The day and hour ads use the same ad unit string but different containers. Both are given
     * homeFrameLayout as parent layout.
     */
    private void loadDayAd() {
        FrameLayout view = rootView.findViewById(R.id.ln_ads_day);
        NativeAdLoader adLoader = new NativeAdLoader(mainActivity, mainActivity, mainActivity.getString(R.string.weather_radar_native_addvance_2_main));
        adLoader.loadAds(true, true, view);
        adLoader.setParentLayout(homeFrameLayout);
    }

    private void loadHourAd() {
        FrameLayout view = rootView.findViewById(R.id.ln_ads_hour);
        NativeAdLoader adLoader = new NativeAdLoader(mainActivity, mainActivity, mainActivity.getString(R.string.weather_radar_native_addvance_2_main));
        adLoader.loadAds(true, true, view);
        adLoader.setParentLayout(homeFrameLayout);
    }
}
