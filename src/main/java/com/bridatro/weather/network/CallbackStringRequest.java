/*
 * Volley string request that decodes the response body as UTF-8 and attaches cache headers parsed
 * from the response. HttpRequester uses it in the get variant that reports to a WeatherListener
 * with an extra string.
 */
package com.bridatro.weather.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

class CallbackStringRequest extends StringRequest {
    final HttpRequester requester;

    CallbackStringRequest(HttpRequester httpRequester, int method, String url,
                          Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.requester = httpRequester;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> volleyResponse = null;
        // If decoding or header parsing throws, the exception is swallowed and null is returned
        // instead of a Response.
        try {
            volleyResponse = Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
        }
        return volleyResponse;
    }
}
