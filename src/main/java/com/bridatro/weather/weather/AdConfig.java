package com.bridatro.weather.weather;

import com.bridatro.weather.weather.listener.event.AppEventCallback;
import com.bridatro.weather.weather.listener.hour.HourClickCallback;
import com.bridatro.weather.weather.listener.lifecycle.WeatherLifecycleCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * App-wide state: the shared ad views and request, ad counters, and the listeners of the
 * temperature, distance and time format settings.
 */
public class AdConfig {
    public static AdView adViewTop;
    public static AdView adViewBottom;
    public static final AdRequest adRequest = new AdRequest.Builder().build();
    public static boolean hasShownAd;
    public static boolean hasLoadedAd;
    public static boolean adLoaded;
    /**
     * Set when the user touches the drawer's lock-screen toggle.
     */
    public static boolean adsEnabled;
    public static int sessionCount;
    public static String supportEmail = "";
    public static String hourFragmentTag = "HOURLY";
    public static String dayFragmentTag = "DAILY";
    /**
     * Markers put into forecast lists where an ad row goes.
     */
    public static Object nativeAdTop = new Object();
    public static Object nativeAdBottom = new Object();

    /**
     * Temperature unit.
     */
    public static final ListState<HourClickCallback> hourListState = new ListState<HourClickCallback>() {
        @Override
        void onChanged(HourClickCallback listener) {
            listener.onClick2();
        }
    };

    /**
     * Distance unit.
     */
    public static final ListState<AppEventCallback> summaryListState = new ListState<AppEventCallback>() {
        @Override
        void onChanged(AppEventCallback listener) {
            listener.onEvent();
        }
    };

    /**
     * Time format; refresh() is the clock tick.
     */
    public static final DayListState dayListState = new DayListState();

    public static class DayListState extends ListState<WeatherLifecycleCallback> {
        @Override
        void onChanged(WeatherLifecycleCallback listener) {
            listener.onUpdate();
        }

        public void refresh() {
            for (WeatherLifecycleCallback listener : new ArrayList<>(listeners)) {
                listener.onStop2();
            }
        }
    }
}
