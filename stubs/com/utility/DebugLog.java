// Stand-in for the private utility library's DebugLog: logs through android.util.Log.
package com.utility;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void logd(String message) {
        Log.d(TAG, message);
    }

    public static void loge(String message) {
        Log.e(TAG, message);
    }

    public static void loge(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
