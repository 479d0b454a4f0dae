/*
 * Fragment that shows hour-by-hour weather for one place and start time, set up entirely through
 * its arguments bundle. onCreate reads the arguments and creates the WeatherRequest, and
 * onCreateView inflates the layout, sets up the toolbar and banner, and calls loadWeather.
 * loadWeather either shows cached data or starts a request whose reply arrives in onWeatherResult,
 * which shows and caches it. showWeather turns each result into list rows, a dated title and a new
 * adapter, and hides the list when there are no hours.
 */
package com.bridatro.weather.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridatro.weather.R;
import com.bridatro.weather.adapter.WeatherDetailsAdapter;
import com.bridatro.weather.database.ApplicationModules;
import com.bridatro.weather.models.weather.DataHour;
import com.bridatro.weather.models.weather.WeatherEntity;
import com.bridatro.weather.network.RequestType;
import com.bridatro.weather.network.WeatherRequest;
import com.bridatro.weather.util.AdHelper;
import com.bridatro.weather.util.DateFormatter;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.AdConfig;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the hourly forecast for one location and start time. Cached data is shown when present;
 * otherwise it is fetched over the network if one is available.
 */
public class DayHourlyWeatherFragment extends BaseFragment {

    /**
     * Null until onCreateView inflates it. initViews depends on it.
     */
    private View rootView;

    private Toolbar toolbar;
    private TextView addressText;
    private TextView timeText;
    private View progressBar;
    private ListView hourlyList;
    private LinearLayout bannerLayout;

    /**
     * Shared row list holding DataHour items plus any ad slots. Each adapter is built on this same
     * list.
     */
    private ArrayList<Object> hourlyData = new ArrayList<>();
    private WeatherDetailsAdapter adapter;

    /**
     * timeZone starts from the arguments and is replaced by each result's timezone.
     */
    private String addressName, timeZone;
    private double longitude, latitude;
    private long time;

    /**
     * Offset in milliseconds, taken from each result and used both for the title date and by the
     * adapter.
     */
    private int timeOffset = 0;

    /**
     * Created in onCreate, and only when the arguments hold an address.
     */
    private WeatherRequest requester;

    /**
     * Tracks whether the date has already been added to the title of the current view.
     */
    private boolean titleSet = false;

    /**
     * All values travel in the arguments bundle. time is multiplied by 1000 before formatting, so
     * it is expected in seconds.
     */
    public static DayHourlyWeatherFragment newInstance(String address_name, String timeZone, double latitude, double longitude, long time) {
        Bundle mBundle = new Bundle();
        DebugLog.loge("address_name: " + address_name);
        mBundle.putString("address_name", address_name);
        mBundle.putString("timeZone", timeZone);
        mBundle.putDouble("latitude", latitude);
        mBundle.putDouble("longitude", longitude);
        // time becomes part of the cache key in loadWeather.
        mBundle.putLong("time", time);
        DayHourlyWeatherFragment mFragment = new DayHourlyWeatherFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without address_name every field stays unset and no requester is created. onCreateView
        // checks addressName for the same case.
        if (bundle == null || !bundle.containsKey("address_name")) return;
        addressName = bundle.getString("address_name");
        timeZone = bundle.getString("timeZone");
        latitude = bundle.getDouble("latitude");
        longitude = bundle.getDouble("longitude");
        time = bundle.getLong("time");
        requester = new WeatherRequest(this);
        DebugLog.loge("address_name: " + addressName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Matches the guard in onCreate, so loadWeather never runs with a null requester.
        if (addressName == null) {
            // BaseFragment's view is returned, and initViews and loadWeather are skipped.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootView = inflater.inflate(R.layout.fragment_list_hourly, container, false);
        // initViews must run first, because loadWeather and showWeather use the views it looks up.
        initViews();
        loadWeather();
        return rootView;
    }


    private void initViews() {
        progressBar = rootView.findViewById(R.id.progressBar);
        toolbar = rootView.findViewById(R.id.toolbar_hourly);
        addressText = rootView.findViewById(R.id.tv_address_name);
        timeText = rootView.findViewById(R.id.tv_hourly_time);
        hourlyList = rootView.findViewById(R.id.lvHour);
        bannerLayout = rootView.findViewById(R.id.ll_banner_bottom);
        // The day background is hidden on this screen.
        LinearLayout bg = rootView.findViewById(R.id.ll_bg_day);
        bg.setVisibility(View.GONE);

        // The shared bottom ad view is attached before the data loads.
        loadBanner();
        progressBar.setVisibility(View.VISIBLE);

        addressText.setText(addressName);
        timeText.setText(getContext().getString(R.string.title_hourly_weather));
        // A new view has the plain title, so the next result adds the date to it again.
        titleSet = false;

        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);

        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * The cache key joins latitude, longitude and time with commas, for example
     * 10.5,20.25,1500000000. onWeatherResult saves under the same form, with uid in the time
     * position.
     */
    public void loadWeather() {
        // The cache is looked up by place and time, and the network is used only when the cache
        // has nothing.
        WeatherEntity weatherData = ApplicationModules.getInstants().getHourlyWeatherData(getContext(), latitude + "," + longitude + "," + time);
        if (weatherData != null) {
            progressBar.setVisibility(View.GONE);
            showWeather(weatherData);
        } else {
            if (!UtilsLib.isNetworkConnect(getContext())) {
                // With no cache and no network, a toast is shown and the spinner is hidden, which
                // leaves the list empty.
                UtilsLib.showToast(getContext(),
                        getContext().getString(R.string.network_not_found));
                progressBar.setVisibility(View.GONE);
            } else {
                // The progress bar stays visible until onWeatherResult or onWeatherError hides it.
                requester.fetchHourlyWeather(latitude, longitude, time);
            }
        }
    }

    public void loadBanner() {
        AdHelper.attachAd(bannerLayout, AdConfig.adViewBottom);
    }

    /**
     * Rebuilds the shared hourlyData list that the adapter displays.
     */
    private void setHourlyData(List<DataHour> hourlyData2All) {
        if (hourlyData2All == null) return;
        // Clearing first keeps repeated results from duplicating rows. A null list returns early
        // and leaves the previous rows in place.
        hourlyData.clear();
        hourlyData.addAll(hourlyData2All);
        // The list mixes DataHour items with whatever insertAdSlots adds.
        WeatherUtils.insertAdSlots(hourlyData);
    }

    public void showWeather(WeatherEntity data) {
        // A null result leaves the current view unchanged.
        if (data == null) return;
        try {
            // The offset is in hours; for example "5.5" gives 5.5 * 3,600,000 = 19,800,000 ms. A
            // non-numeric value keeps the previous offset, which starts at 0.
            timeOffset = (int) (Float.parseFloat(data.getOffset()) * 60 * 60 * 1000);
        } catch (NumberFormatException e) {
        }
        // The date is appended to the title once, so later results do not repeat it.
        if (!titleSet) {
            // time is in seconds, and the date is shown with the offset just parsed.
            timeText.setText(getContext().getString(R.string.title_hourly_weather) + " "
                    + DateFormatter.formatLocalizedStyle(time * 1000L, timeOffset, getContext()));
            titleSet = true;
        }
        // getHourly() must not be null here. A null getData() is ignored by setHourlyData, which
        // keeps the old rows.
        setHourlyData(data.getHourly().getData());
        timeZone = data.getTimezone();
        // A new adapter is built on each result, so it uses the current temperature, distance and
        // 12-hour settings.
        adapter = new WeatherDetailsAdapter(getActivity(), hourlyData, null, data.getTimezone(), timeOffset,
                AdConfig.hourFragmentTag, isTemperatureEnabled(), isDistanceEnabled(), is12HourFormat());

        hourlyList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // An empty result hides the list and falls back to the default background.
        if (hourlyData.size() == 0) {
            // The list is hidden rather than shown empty.
            hourlyList.setVisibility(View.GONE);
            mainActivity.setHomeBackground(R.drawable.bg_1);
        } else {
            hourlyList.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onWeatherResult(RequestType requestType, String json, String uid) {
        super.onWeatherResult(requestType, json, uid);
        // The spinner is hidden for every request type, before the check for hourly results.
        progressBar.setVisibility(View.GONE);
        // Other request types stop here, with the spinner already hidden.
        if (!requestType.equals(RequestType.WEATHER_REQUEST_HOURLY)) return;
        // The requester's pending flag is cleared only for hourly replies.
        requester.setPending(false);
        WeatherEntity data = WeatherUtils.parseWeather(json);
        // A null parse result is ignored, and the list stays as it was.
        if (data != null) {
            try {
                // Only data with a currently block is shown and cached, under the place and uid
                // (the requested time), as loadWeather looks it up.
                if (data.getCurrently() != null) {
                    showWeather(data);
                    ApplicationModules.getInstants().saveHourlyWeatherData(getContext(), latitude + "," + longitude + "," + uid, data);
                }
            } catch (Exception e) {
                // If showWeather throws, the save is skipped as well, and the error is only
                // logged.
                DebugLog.loge(e);
            }
        }
    }

    @Override
    public void onWeatherError(RequestType type, int error, String message) {
        super.onWeatherError(type, error, message);
        // An error only hides the spinner. No message is shown and no retry is made here.
        progressBar.setVisibility(View.GONE);
    }
}
