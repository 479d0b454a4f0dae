package com.bridatro.weather.network;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class BaseApplication extends MultiDexApplication {
    /**
     * Log or request TAG
     */
    public static final String TAG = BaseApplication.class.getSimpleName();

    /**
     * Global request queue for Volley
     */
    private RequestQueue requestQueue;

    /**
     * A singleton instance of the application class for easy access in other places
     */
    private static BaseApplication instance;

    // Whether the app is paused
    private static boolean paused;

    // Check if app pause
    public static boolean isPaused() {
        return paused;
    }

    // Pause app
    public static void pause() {
        paused = true;
    }

    // Resume app
    public static void resume() {
        paused = false;
    }

    /**
     * @return singleton instance of the application
     */
    public static synchronized BaseApplication getInstance() {
        if (instance == null)
            instance = new BaseApplication();
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Publishes the live application so that getInstance, and through it the timeout
        // runnables, reach this request queue.
        instance = this;
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();

    }


    /**
     * Getting the request queue instance
     *
     * @return the request queue
     */
    public RequestQueue getRequestQueue() {
        // Built once on first use from the application context; later calls return the same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Add request to the queue
     *
     * @param req     current request
     * @param tagName TAG of request
     */
    public <T> void addToRequestQueue(Request<T> req, String tagName) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tagName) ? TAG : tagName);
        // The tag set above is what cancelAll matches, so callers reuse the same tag to drop an
        // earlier request.
        getRequestQueue().add(req);
    }
}
