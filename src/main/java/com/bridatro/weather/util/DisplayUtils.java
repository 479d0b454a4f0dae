/*
 * Reads the screen size and the status bar height in pixels; each method returns 0 for a null
 * context.
 */
package com.bridatro.weather.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        if (context == null) return 0;

        // getMetrics fills the metrics for the default display, so width and height follow the
        // current orientation.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) return 0;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;

    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) return 0;

        int result = 0;
        // The height is looked up by name in the platform's own resources; if that dimen is absent
        // the id is 0 and the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
