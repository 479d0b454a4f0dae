/*
 * Supplies the two pages of a ViewPager run from a Service. Page 0 holds a clock, date, unlock
 * bar, native ad, current conditions and an hourly list, and page 1 holds detailed current
 * conditions with hourly and daily lists. Both bind methods work from the WeatherEntity and place
 * name given to the constructor, and they read the same three string preferences each time they
 * bind. The constructor registers a TimeTickReceiver that stays registered until the owner calls
 * unregisterTimeReceiver, and onClockTick refreshes the clock views that bindBannerView keeps in
 * fields. Other helpers open a settings dialog, start or stop ServiceLockScreen, send an unlock
 * broadcast, and schedule or cancel three daily AlarmService alarms.
 */
package com.bridatro.weather.adapter;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bridatro.weather.R;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.weather.Currently;
import com.bridatro.weather.models.weather.DataDay;
import com.bridatro.weather.models.weather.DataHour;
import com.bridatro.weather.models.weather.WeatherEntity;
import com.bridatro.weather.service.AlarmService;
import com.bridatro.weather.service.ServiceLockScreen;
import com.bridatro.weather.weather.AdConfig;
import com.bridatro.weather.weather.DualActionListener;
import com.bridatro.weather.weather.NativeAdLoader;
import com.bridatro.weather.weather.PositionListener;
import com.bridatro.weather.weather.VisibilityListener;
import com.bridatro.weather.weather.listener.event.DistanceUnitListener;
import com.bridatro.weather.weather.listener.hour.TemperatureUnitListener;
import com.bridatro.weather.weather.listener.lifecycle.TimeFormatListener;
import com.bridatro.weather.util.AdHelper;
import com.bridatro.weather.util.DateFormatter;
import com.bridatro.weather.util.NotificationChecker;
import com.bridatro.weather.util.WeatherUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * This adapter has two pages, the banner at position 0 and the home page at position 1, and it
 * listens to the three AdConfig setting listener lists.
 */
public class WeatherPagerAdapter extends PagerAdapter implements DistanceUnitListener, TemperatureUnitListener, TimeFormatListener, PositionListener {
    private ItemCallback itemCallback;
    /**
     * These are the clock views of the banner page bound most recently; each new binding of page 0
     * replaces them.
     */
    private TextView time_text;
    private TextView ampm_text;
    /**
     * Offset in milliseconds, derived from weather.getOffset() read as a number of hours. It is
     * shared by the hourly lists and the sunrise and sunset times.
     */
    private int timeOffset = 0;
    private String placeName;
    private WeatherEntity weather;
    Context context;
    private ViewPager viewpager;
    VisibilityListener clickHandler;
    DualActionListener unlockListener;
    NotificationChecker notificationChecker;


    /**
     * Runs once per adapter, before any page is instantiated. It registers with the three listener
     * lists, registers the tick receiver, creates the shared banner ad and computes timeOffset.
     */
    public WeatherPagerAdapter(Service context, WeatherEntity weather, String placeName, VisibilityListener clickHandler,
                               ItemCallback itemCallback, DualActionListener unlockListener, NotificationChecker notificationChecker,
                               ViewPager viewpager) {
        this.context = context;
        this.weather = weather;
        this.clickHandler = clickHandler;
        this.itemCallback = itemCallback;
        this.unlockListener = unlockListener;
        this.placeName = placeName;
        AdConfig.temperatureUnitListeners.addListener(WeatherPagerAdapter.this);
        AdConfig.distanceUnitListeners.addListener(WeatherPagerAdapter.this);
        AdConfig.timeFormatListeners.addListener(WeatherPagerAdapter.this);

        this.notificationChecker = notificationChecker;
        this.viewpager = viewpager;
        // ACTION_TIME_TICK is sent once a minute, and only a receiver registered at runtime like
        // this one can receive it.
        this.context.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        createBannerAd();

        if (weather != null) {
            try {
                // Hours become milliseconds through hours × 60 × 60 × 1000, so an offset of -5.5
                // gives -19,800,000. A value such as "abc" throws NumberFormatException and the
                // offset stays 0.
                timeOffset = (int) (Float.parseFloat(weather.getOffset()) * 60 * 60 * 1000);
            } catch (NumberFormatException e) {
                timeOffset = 0;
            }
        }
    }

    private void createBannerAd() {
        // The banner is kept in the static AdConfig.adViewBottom, so each new adapter replaces the
        // one an earlier adapter stored. bindHomeView later attaches a click listener to whichever
        // view is stored there.
        AdConfig.adViewBottom = AdHelper.createBannerAd(context, new AdVisibilityListener(this));
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two positions that instantiateItem inflates.
        return 2;
    }

    @Override
    public void onDistanceUnitChanged() {

    }

    @Override
    public void onTemperatureUnitChanged() {

    }

    @Override
    public void onTimeFormatChanged() {

    }

    @Override
    public void onPositionChanged(View view, int xPosition) {
        // Asks the ViewPager and its ancestors not to intercept the current touch gesture, so a
        // drag inside a page is not taken as a page swipe. Android clears this request when the
        // gesture ends. Both hourly adapters receive this adapter as their last constructor
        // argument.
        viewpager.requestDisallowInterceptTouchEvent(true);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This placeholder is returned only for a position other than 0 or 1, and in that case
        // nothing is added to the container.
        View view = new View(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (position) {
            case 0:
                // With a null root, the layout's own root layout_ attributes are not applied; the
                // view is then added to the container explicitly.
                view = inflater.inflate(R.layout.fragment_lock_screen_banner, null);
                assert view != null;
                container.addView(view, 0);
                // Each page gets its own LockPageViews, so the view references of one page are never
                // shared with the other.
                bindBannerView(view, new LockPageViews(this));
                break;
            case 1:
                view = inflater.inflate(R.layout.fragment_lock_screen_home, null);
                assert view != null;
                container.addView(view, 1);
                bindHomeView(view, new LockPageViews(this));
                break;
        }
        return view;
    }


    private void bindHomeView(View view, LockPageViews views) {
        // When weather is null nothing is bound, and the inflated layout keeps its default
        // content.
        if (weather != null) {
            // Boolean.parseBoolean yields true only for "true" in any letter case, and a missing
            // or other value gives false. An unset preference therefore means Celsius, in and mi/h
            // units, and 24-hour times.
            boolean useFahrenheit = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context));
            boolean useMetric = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", context));
            boolean use12Hour = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", context));
            views.adBannerLayout = view.findViewById(R.id.ll_ads_banner_lock_screen);
            views.adTopFrame = view.findViewById(R.id.ll_native_adview_lock_top);
            views.adBottomFrame = view.findViewById(R.id.ll_native_adview_lock_botton);
            if (AdConfig.adViewBottom != null) {
                AdConfig.adViewBottom.setOnClickListener(new BannerClickListener(this));
            }
            views.detailTemperatureText = view.findViewById(R.id.tv_temperature_lock_details);
            views.detailUnitText = view.findViewById(R.id.tv_type_temperature_details);
            views.detailMaxTempText = view.findViewById(R.id.tv_temperature_max_lock_details);
            views.detailMinTempText = view.findViewById(R.id.tv_temperature_min_lock_details);
            views.windDirectionText = view.findViewById(R.id.tv_wind_details);
            views.detailWindSpeedText = view.findViewById(R.id.tv_wind_speed_details);
            views.detailSummaryText = view.findViewById(R.id.tv_summary_details);
            views.precipTypeIcon = view.findViewById(R.id.iv_precip_type_lock_details);
            views.dailyList = view.findViewById(R.id.rv_day_lock_details);
            views.hourlyList = view.findViewById(R.id.rv_hour_lock_details);
            views.placeNameText = view.findViewById(R.id.tv_name_lock);
            views.humidityText = view.findViewById(R.id.tvHumidityLock);
            views.precipText = view.findViewById(R.id.tvPrecipitationLock);
            views.feelsLikeText = view.findViewById(R.id.tvWindChillLock);
            views.sunriseText = view.findViewById(R.id.tvSunriseLock);
            views.dewPointText = view.findViewById(R.id.tvDewPointLock);
            views.cloudCoverText = view.findViewById(R.id.tvCloudCoverLock);
            views.pressureText = view.findViewById(R.id.tvPressureLock);
            views.sunsetText = view.findViewById(R.id.tvSunsetLock);
            views.detailWeatherIcon = view.findViewById(R.id.iv_weather_details_lock);
            views.shareIcon = view.findViewById(R.id.iv_share_details_lock);
            views.rateIcon = view.findViewById(R.id.iv_rate_details_lock);
            Currently currently = weather.getCurrently();
            ArrayList<DataDay> data = weather.getDaily().getData();
            ArrayList<DataHour> hourly = weather.getHourly().getData();
            // get(0) needs at least one daily entry. That first entry supplies today's minimum and
            // maximum here and the sunrise and sunset below.
            DataDay today = weather.getDaily().getData().get(0);
            String timezone = weather.getTimezone();
            views.placeNameText.setText(placeName);
            views.placeNameText.setSelected(true);
            views.shareIcon.setOnClickListener(new ShareClickListener(this));
            views.rateIcon.setOnClickListener(new RateClickListener(this));
            // Cloud cover and humidity are fractions scaled to percent, so 0.42 becomes 42 and is
            // shown as "42 %".
            views.cloudCoverText.setText(Math.round(currently.getCloudCover() * 100) + " %");
            views.precipTypeIcon.setImageResource(WeatherUtils.getWeatherIconMax(currently.getIcon()));
            views.detailWeatherIcon.setImageResource(WeatherUtils.getWeatherIconMax(currently.getIcon()));
            views.humidityText.setText(Math.round(currently.getHumidity() * 100) + " %");
            views.pressureText.setText(Math.round(currently.getPressure()) + " mbar");
            views.detailSummaryText.setText(WeatherUtils.translateSummary(currently.getSummary(), context));
            views.windDirectionText.setText(WeatherUtils.getWindDirection(currently.getWindBearing(), context));
            // Sunrise and sunset are in seconds. The long literal 1000L turns them into
            // milliseconds using long arithmetic, and they go to DateFormatter with timeOffset.
            // The 24-hour branch uses the "HH:mm" pattern, and the else branch uses the 12-hour
            // pattern with a marker.
            if (!use12Hour) {
                views.sunriseText.setText(DateFormatter.formatTime(weather.getDaily().getData().get(0).
                        getSunriseTime() * 1000L, timeOffset, "HH:mm"));
                views.sunsetText.setText(DateFormatter.formatTime(weather.getDaily().getData().get(0).
                        getSunsetTime() * 1000L, timeOffset, "HH:mm"));
            } else {

                views.sunriseText.setText(DateFormatter.formatTime(weather.getDaily().getData().get(0).
                        getSunriseTime() * 1000L, timeOffset, "hh:mm a"));
                views.sunsetText.setText(DateFormatter.formatTime(weather.getDaily().getData().get(0).
                        getSunsetTime() * 1000L, timeOffset, "hh:mm a"));

            }
            if (useMetric) {
                String precip;
                // Shows up to six decimals with trailing zeros dropped, so 0.5 stays 0.5 and 0.0
                // becomes 0. The else branch prints the raw double instead, so zero appears as
                // "0.0 in".
                DecimalFormat precipFormat = new DecimalFormat("#.######");
                precip = precipFormat.format(WeatherUtils.inchesToMillimeters(currently.getPrecipIntensity()));
                views.precipText.setText(precip + " mm");
                views.detailWindSpeedText.setText(Math.round(WeatherUtils.milesToKm(currently.getWindSpeed())) + " km/h");
            } else {
                views.precipText.setText(currently.getPrecipIntensity() + " in");
                views.detailWindSpeedText.setText(Math.round(currently.getWindSpeed()) + " mi/h");
            }
            // For Fahrenheit, stored temperatures are shown unchanged; for Celsius they are
            // converted. The unit views get the lowercase letter f or c.
            if (useFahrenheit) {
                views.feelsLikeText.setText(Math.round(currently.getApparentTemperature()) + "");
                views.dewPointText.setText(Math.round(currently.getDewPoint()) + "");
                views.detailUnitText.setText("f");
                views.detailTemperatureText.setText(Math.round(currently.getTemperature()) + "");
                views.detailMinTempText.setText(Math.round(today.getTemperatureMin()) + "");
                views.detailMaxTempText.setText(Math.round(today.getTemperatureMax()) + "");
            } else {
                views.feelsLikeText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(currently.getApparentTemperature())) + "");
                views.dewPointText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(currently.getDewPoint())) + "");
                views.detailUnitText.setText("c");
                // Only rounded Celsius values from 1 to 9 get a leading zero, so 7 shows as 07
                // while 0 and negative values keep their plain form.
                if (Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) < 10 &
                        Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) > 0) {
                    views.detailTemperatureText.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) + "");

                } else {
                    views.detailTemperatureText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
                }
                views.detailMinTempText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMin())) + "");
                views.detailMaxTempText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax())) + "");
            }

            // The horizontal hourly list is built with the same three flags and the same
            // timeOffset as the texts above.
            HourlyAdapter adapterHour = new HourlyAdapter(context, hourly, timeOffset, useFahrenheit,
                    use12Hour, null, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            views.hourlyList.setLayoutManager(layoutManager);
            views.hourlyList.setItemAnimator(new DefaultItemAnimator());
            views.hourlyList.setAdapter(adapterHour);
            adapterHour.notifyDataSetChanged();

            // Both callbacks are null, so DailyAdapter shows plain, non-underlined day names. The
            // six-argument constructor keeps its default item layout.
            DailyAdapter adapterDay = new DailyAdapter(context, data, timezone, useFahrenheit, null, null);
            LinearLayoutManager dayLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            views.dailyList.setLayoutManager(dayLayoutManager);
            views.dailyList.setItemAnimator(new DefaultItemAnimator());
            // With nested scrolling off, the day list does not pass its scrolling to an enclosing
            // scrolling parent. The 600-pixel minimum height is applied only from API 23.
            views.dailyList.setNestedScrollingEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                views.dailyList.setMinimumHeight(600);
            }
            views.dailyList.setAdapter(adapterDay);
            adapterDay.notifyDataSetChanged();
        }
    }


    private void bindBannerView(View view, LockPageViews views) {
        // The outer try logs any failure through DebugLog, so an error part-way leaves the rest of
        // this page unbound without breaking the pager.
        try {
            boolean useFahrenheit = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context));
            boolean useMetric = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", context));
            boolean use12Hour = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", context));
            views.nativeAdFrame = view.findViewById(R.id.ll_native_lock_left);
            // The native ad load has its own try, so a failure there is printed and binding
            // continues.
            try {
                final NativeAdLoader nativeAdLoader = new NativeAdLoader(context, context
                        .getString(R.string.weather_radar_native_addvance_lock_screen));
                nativeAdLoader.loadAds(true, true, views.nativeAdFrame);
            } catch (Exception e) {
                e.printStackTrace();
            }
            views.summaryText = view.findViewById(R.id.tv_summary_lock);
            views.unitText = view.findViewById(R.id.tv_type_temperate_lock);
            views.clockText = view.findViewById(R.id.tv_time_hour_lock);
            views.amPmText = view.findViewById(R.id.tv_type_time_lock_home);
            views.dateText = view.findViewById(R.id.tv_time_day_lock);
            views.temperatureText = view.findViewById(R.id.tv_temperature_lock);
            views.minTempText = view.findViewById(R.id.tv_temperature_min_lock);
            views.maxTempText = view.findViewById(R.id.tv_temperature_max_lock);
            views.windSpeedText = view.findViewById(R.id.tv_wind_speed);
            views.weatherIcon = view.findViewById(R.id.iv_thumbnail_weather);
            views.bannerHourlyList = view.findViewById(R.id.rv_hour_weather);
            views.settingsIcon = view.findViewById(R.id.iv_setting_lock);
            views.openAppIcon = view.findViewById(R.id.iv_camera_lock);
            views.addressText = view.findViewById(R.id.tv_address_lock);

            views.unlockBar = view.findViewById(R.id.iv_unlock);
            // These are held in fields so onClockTick can refresh the clock. Until they are set,
            // onClockTick does nothing.
            time_text = views.clockText;
            ampm_text = views.amPmText;
            // The unlock bar and the settings and open-app icons are wired even when weather is
            // null; only the weather views below depend on it.
            views.unlockBar.startBlink();
            views.unlockBar.setOnUnlockListener(new UnlockBarListener(this));
            views.unlockBar.setOnTouchListener(new UnlockBarTouchListener(this));
            views.settingsIcon.setOnClickListener(new SettingsClickListener(this, views));
            views.openAppIcon.setOnClickListener(new OpenAppClickListener(this));

            if (weather != null) {
                Currently currently = weather.getCurrently();
                DataDay today = weather.getDaily().getData().get(0);
                views.unlockBar.setContentDescription("Gif");
                views.addressText.setText(placeName);
                // The date is formatted from the device's current time in its default time zone
                // and locale, without timeOffset.
                SimpleDateFormat dateform = new SimpleDateFormat("EEE.MM/dd/yyyy");
                views.dateText.setText(dateform.format(Calendar.getInstance().getTime()));
                views.summaryText.setText(WeatherUtils.translateSummary(currently.getSummary(), context));
                views.weatherIcon.setImageResource(WeatherUtils.getWeatherIconMax(currently.getIcon()));

                // Fills the clock at once. This works because time_text and ampm_text were set
                // above.
                onClockTick();
                if (useMetric) {
                    views.windSpeedText.setText(Math.round(WeatherUtils.milesToKm(currently.getWindSpeed())) + " km/h");
                } else {
                    views.windSpeedText.setText(Math.round(currently.getWindSpeed()) + " mi/h");
                }
                if (useFahrenheit) {
                    views.temperatureText.setText(Math.round(currently.getTemperature()) + "");
                    views.maxTempText.setText(context.getString(R.string.max_temperature) + Math.round(today.getTemperatureMax()));
                    views.minTempText.setText(context.getString(R.string.min_temperature) + Math.round(today.getTemperatureMin()));
                    views.unitText.setText("f");
                } else {
                    views.unitText.setText("c");
                    if (Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) < 10 &
                            Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) > 0) {
                        views.temperatureText.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));

                    } else {
                        views.temperatureText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
                    }
                    views.maxTempText.setText(context.getString(R.string.max_temperature) + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax())));
                    views.minTempText.setText(context.getString(R.string.min_temperature) + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMin())));
                }

                ArrayList<DataHour> hourly = weather.getHourly().getData();
                HourlyAdapter adapterHour = new HourlyAdapter(context, hourly, timeOffset, useFahrenheit,
                        use12Hour, null, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                views.bannerHourlyList.setLayoutManager(layoutManager);
                views.bannerHourlyList.setItemAnimator(new DefaultItemAnimator());
                views.bannerHourlyList.setAdapter(adapterHour);
                adapterHour.notifyDataSetChanged();
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }


    /**
     * Toggle states are reloaded from preferences and new listeners are attached on every call, so
     * a reopened dialog shows changes made elsewhere.
     */
    void showSettingsDialog(LockPageViews views, View view) {
        // The dialog is built once per LockPageViews and reused on later calls. The view argument is
        // replaced by the inflated layout.
        if (views.settingsDialog == null) {
            views.settingsDialog = new Dialog(context);
            views.settingsDialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.dialog_rename, null);
            // requestFeature must come before setContentView, because Android throws if content
            // has already been added.
            views.settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            //for system dialog
            views.settingsDialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

            views.settingsDialog.setContentView(view);
            views.settingsDialog.setCancelable(true);
            WeatherUtils.resizeView(context, view, 90, -1);
        }

        ToggleButton tg_lock = views.settingsDialog.findViewById(R.id.tg_lock_screen_menu);
        ToggleButton tg_notification = views.settingsDialog.findViewById(R.id.tg_notifi_screen_menu);
        TextView mText_done = views.settingsDialog.findViewById(R.id.tvDoneLock);
        // The notification state is stored as a string parsed with Boolean.parseBoolean, while the
        // lock-screen state is read with getBooleanSPR.
        tg_notification.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", context)));
        tg_lock.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context));
        // When notificationChecker reports notifications as disabled, the toggle still shows its
        // saved state but cannot be clicked.
        if (notificationChecker.areNotificationsEnabled()) {
            tg_notification.setClickable(true);
        } else {
            tg_notification.setClickable(false);
        }
        tg_lock.setOnCheckedChangeListener(new LockScreenSwitchListener(this));
        tg_notification.setOnCheckedChangeListener(new NotificationSwitchListener(this));
        mText_done.setOnClickListener(new SettingsDoneListener(this, views));
        views.settingsDialog.show();
    }

    /**
     * Uses an explicit intent. Starting a service that is already running only delivers another
     * start request, and stopping one that is not running does nothing.
     */
    final void startLockService() {
        Intent lockService = new Intent(context, ServiceLockScreen.class);
        context.startService(lockService);
    }

    final void stopLockService() {
        Intent lockService = new Intent(context, ServiceLockScreen.class);
        context.stopService(lockService);
    }


    final void sendUnlockBroadcast() {
        // Sent with only the action string and no extras, so any receiver registered for that
        // action receives it.
        Intent broadcastIntent = new Intent("com.bridatro.weather.unlock");
        context.sendBroadcast(broadcastIntent);
    }

    /**
     * Destroying either page removes this adapter from all three AdConfig listener lists, and
     * instantiateItem never adds it back, so the callbacks stop for both pages.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
        AdConfig.temperatureUnitListeners.removeListener(this);
        AdConfig.distanceUnitListeners.removeListener(this);
        AdConfig.timeFormatListeners.removeListener(this);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so comparing identities
        // is enough.
        return view == ((View) object);
    }


    // daily alarms at 6:00, 12:00 and 18:00
    final void scheduleAlarms() {
        // Distinct request codes keep three separate PendingIntents for the same AlarmService
        // intent, and cancelAlarms relies on the same three codes.
        scheduleAlarm(111, 6, 0, 0);
        scheduleAlarm(112, 12, 0, 0);
        scheduleAlarm(113, 18, 0, 0);
    }

    private void scheduleAlarm(int req_code, int hour, int min, int sec) {
        Intent intent = new Intent(context, AlarmService.class);

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent made with this request code and an
        // equal intent before a new one is created.
        PendingIntent pi = PendingIntent.getService(context, req_code, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calendar = Calendar.getInstance();
        // The time is set on today's date, or on tomorrow's when that hour has already passed, so
        // the first alarm does not fire at once. Milliseconds keep their current value.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        // For example, scheduling the 6:00 alarm at 14:30 finds today's 6:00 in the past and moves
        // it to 6:00 tomorrow, while the 18:00 alarm stays on today.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        long triggerTime = calendar.getTimeInMillis();
        long delay = AlarmManager.INTERVAL_DAY;

        // RTC_WAKEUP uses wall-clock time and wakes the device. The alarm repeats every
        // INTERVAL_DAY, and from API 19 repeating alarms are inexact, so the system may shift
        // delivery.
        mgr.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, delay, pi);
    }

    final void cancelAlarms() {
        Intent intent = new Intent(context, AlarmService.class);

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Rebuilds intents equal to the scheduled one under request codes 111, 112 and 113, so
        // AlarmManager can match and cancel each alarm.
        mgr.cancel(PendingIntent.getService(context, 111, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        mgr.cancel(PendingIntent.getService(context, 112, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        mgr.cancel(PendingIntent.getService(context, 113, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }


    /**
     * Field initializers run before the constructor body, so the receiver already exists when the
     * constructor registers it, even though the field is declared here.
     */
    private BroadcastReceiver timeTickReceiver = new TimeTickReceiver(WeatherPagerAdapter.this);

    public void unregisterTimeReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example on a second call. The catch only logs it, so repeated calls
            // are harmless.
            context.unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    @Override
    public void onClockTick() {
        // The 12-hour preference is read on every call, so a format change takes effect on the
        // next call. The 24-hour form clears the am/pm view, and the 12-hour form writes "hh:mm"
        // and "a" to the two views separately.
        if (time_text != null && ampm_text != null) {
            try {
                if (!Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", context))) {
                    time_text.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm"));
                    ampm_text.setText("");
                } else {
                    String timeString = UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm");
                    String amm = UtilsLib.getDateTime(System.currentTimeMillis(), "a");
                    time_text.setText(timeString);
                    ampm_text.setText(amm);
                }
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }
    }
}
