/*
 * Process-wide static state; every field starts from these defaults in each new process. The three
 * listener registries are SettingListeners subclasses, so adding, removing and notifying listeners
 * work the same way for every setting.
 */
package com.bridatro.weather.weather;

import com.bridatro.weather.weather.listener.event.DistanceUnitListener;
import com.bridatro.weather.weather.listener.hour.TemperatureUnitListener;
import com.bridatro.weather.weather.listener.lifecycle.TimeFormatListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * App-wide state: the shared ad views and request, which forecast screens were opened and how
 * often, and the listeners of the temperature, distance and time format settings.
 */
public class AdConfig {
    public static AdView adViewTop;
    public static AdView adViewBottom;
    /**
     * Built once when the class loads and shared by every banner load, such as NativeAdLoader's.
     */
    public static final AdRequest adRequest = new AdRequest.Builder().build();
    public static boolean dailyScreenOpened;
    public static boolean hourlyScreenOpened;
    public static boolean adLoaded;
    /**
     * Set when the user touches the drawer's lock-screen toggle.
     */
    public static boolean lockToggleTouched;
    public static int sessionCount;
    public static String supportEmail = "";
    public static String hourFragmentTag = "HOURLY";
    public static String dayFragmentTag = "DAILY";
    /**
     * Markers put into forecast lists where an ad row goes.
     */
    public static Object nativeAdTop = new Object();
    /**
     * Two separate instances, so one ad marker can be told apart from the other only by identity,
     * with ==.
     */
    public static Object nativeAdBottom = new Object();

    /**
     * Temperature unit.
     */
    public static final SettingListeners<TemperatureUnitListener> temperatureUnitListeners = new SettingListeners<TemperatureUnitListener>() {
        @Override
        void onChanged(TemperatureUnitListener listener) {
            listener.onTemperatureUnitChanged();
        }
    };

    /**
     * Distance unit.
     */
    public static final SettingListeners<DistanceUnitListener> distanceUnitListeners = new SettingListeners<DistanceUnitListener>() {
        @Override
        void onChanged(DistanceUnitListener listener) {
            listener.onDistanceUnitChanged();
        }
    };

    /**
     * Time format; notifyClockTick() is the clock tick.
     */
    public static final TimeFormatListeners timeFormatListeners = new TimeFormatListeners();

    /**
     * A named subclass rather than an anonymous one, so the field's type exposes notifyClockTick
     * to callers.
     */
    public static class TimeFormatListeners extends SettingListeners<TimeFormatListener> {
        @Override
        void onChanged(TimeFormatListener listener) {
            listener.onTimeFormatChanged();
        }

        public void notifyClockTick() {
            // Copied for the same reason as in notifyChanged: a listener can unregister itself
            // during a tick without breaking the loop.
            for (TimeFormatListener listener : new ArrayList<>(listeners)) {
                listener.onClockTick();
            }
        }
    }
}
