/*
 * Keeps two process-wide records keyed by a coordinate string: which keys failed to load, and when
 * each key was last refreshed or requested. WidgetViewsFactory reads both to decide whether to ask
 * WidgetService again and what a page without weather should say.
 */
package com.bridatro.weather.widgets;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Bookkeeping per "lat,lng" key between the widget pages and WidgetService.
 */
public class WidgetCache {

    /**
     * Keys whose fetch failed with no weather cached; their page says no result was found.
     */
    public static final Set<String> failedKeys = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Guarded by the class lock, because it is touched only inside the two synchronized static
     * methods.
     */
    private static final HashMap<String, Long> refreshTimes = new HashMap<>();

    /**
     * Notes that the key was just refreshed or asked for, so the pages do not ask again for 30
     * minutes.
     */
    public static synchronized void markRefreshed(String key) {
        refreshTimes.put(key, System.currentTimeMillis());
    }

    static synchronized boolean isDue(String key) {
        Long time = refreshTimes.get(key);
        // Example: a key marked at 10:00 is not due at 10:29 and is due from 10:30, since 1800000
        // ms is 30 minutes. A key never marked is always due.
        return time == null || System.currentTimeMillis() - time >= 1800000L;
    }
}
