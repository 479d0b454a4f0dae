/*
 * Volley success listener that decodes and decompresses the body with WeatherUtils and logs it. It
 * reports success to a non-null callback, passing an empty string when decoding yields null.
 * Checking whether the text is valid is left to callbacks such as WeatherCallback and
 * ApiKeyCallback.
 */
package com.bridatro.weather.network;

import com.android.volley.Response;
import com.bridatro.weather.util.WeatherUtils;
import com.utility.DebugLog;

class StringResponseListener implements Response.Listener<String> {
    final HttpRequester requester;
    final ResultCallback callback;

    StringResponseListener(HttpRequester httpRequester, ResultCallback callback) {
        this.requester = httpRequester;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        String result = "";
        result = WeatherUtils.decodeAndDecompress(response);
        DebugLog.logd("response: " + result);
        if (callback != null) {
            if (result == null)
                result = "";
            callback.onResult(true, result);
        }
    }
}
