/*
 * Builds a GET string request, attaches success and error listeners that suit the caller's
 * callback type, and adds the request to the application's shared Volley queue under a tag. The
 * four overloads differ in request class and listeners: two report to a ResultCallback, and two
 * report to a WeatherListener with a RequestType, one of them also passing an extra string. When
 * cancelPendingRequests is true, queued requests with the same tag are cancelled first. Exceptions
 * raised while queueing are swallowed.
 */
package com.bridatro.weather.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.utility.DebugLog;
import com.utility.UtilsLib;

public class HttpRequester {

    /**
     * Send get request method
     */
    public void get(String url, String key, boolean cancelPendingRequests, ResultCallback listener) {
        // CurrentLocationFinder's key step and both WeatherRequest fetches use this overload. On
        // success it runs StringResponseListener, which decodes the body before passing it on.
        StringRequest mStringRequest = new CachingUtf8Request(HttpRequester.this, Request.Method.GET, url,
                new StringResponseListener(HttpRequester.this, listener),
                new LoggingErrorListener(HttpRequester.this, listener));

        // Set the timeout
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        // The policy above gives one 5000 ms attempt with zero retries, and with caching off, each
        // call goes to the network exactly once.
        mStringRequest.setShouldCache(false);
        try {
            // Cancelling by tag before adding drops any earlier request still queued under the
            // same tag. For example, two quick calls with one tag leave only the second to answer.
            if (cancelPendingRequests)
                BaseApplication.getInstance().getRequestQueue().cancelAll(key);

            // addToRequestQueue replaces a null or empty tag with the application's TAG.
            BaseApplication.getInstance().addToRequestQueue(mStringRequest, key);
        } catch (Exception e) {
        }
        // This sits outside the try, so the send time is logged even when queueing failed.
        DebugLog.loge("getResponseFromRequestGet TIME: " + UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm:ss"));
    }

    /**
     * Send get request method
     */
    public void get(String url, String key, boolean cancelPendingRequests, WeatherListener listener, RequestType type) {
        // Reports to a WeatherListener labelled with the given RequestType instead of to a
        // ResultCallback.
        StringRequest mStringRequest = new CachingTextRequest(HttpRequester.this, Request.Method.GET, url,
                new ResponseLogListener(HttpRequester.this, listener, type),
                new VolleyErrorListener(HttpRequester.this, listener, type));

        // Set the timeout
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        mStringRequest.setShouldCache(false);
        try {
            if (cancelPendingRequests)
                BaseApplication.getInstance().getRequestQueue().cancelAll(key);

            BaseApplication.getInstance().addToRequestQueue(mStringRequest, key);
        } catch (Exception e) {
        }
    }

    /**
     * Send get request method
     */
    public void get(String url, String key, boolean cancelPendingRequests, WeatherListener listener, RequestType type, String extra) {
        // Uses CallbackStringRequest, whose UTF-8 parse yields null on failure; the extra string
        // travels with the success listener.
        StringRequest mStringRequest = new CallbackStringRequest(HttpRequester.this, Request.Method.GET, url,
                new ResponseWithTagListener(HttpRequester.this, listener, type, extra),
                new LoggingVolleyErrorListener(HttpRequester.this, listener, type));

        // Set the timeout
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        mStringRequest.setShouldCache(false);
        try {
            if (cancelPendingRequests)
                BaseApplication.getInstance().getRequestQueue().cancelAll(key);

            BaseApplication.getInstance().addToRequestQueue(mStringRequest, key);
            // Unlike the first overload, this logs the send time only when queueing succeeded.
            DebugLog.loge("getResponseFromRequestGet TIME: " + UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm:ss"));
        } catch (Exception e) {
        }
    }

    /**
     * CurrentLocationFinder uses this overload for the IP lookup. Success passes through
     * CountryCodeListener, so only bodies containing "country_code" reach the callback as success.
     */
    public void get(Context context, String url, String key, boolean cancelPendingRequests, ResultCallback listener) {
        StringRequest mStringRequest = new CachingStringRequest(HttpRequester.this, Request.Method.GET, url,
                new CountryCodeListener(HttpRequester.this, listener),
                new ErrorResponseListener(HttpRequester.this, listener));

        // No retry policy is set here, so Volley's default policy applies.
        mStringRequest.setShouldCache(false);
        try {
            if (cancelPendingRequests)
                BaseApplication.getInstance().getRequestQueue().cancelAll(key);

            BaseApplication.getInstance().addToRequestQueue(mStringRequest, key);
        } catch (Exception e) {
        }
    }
}
