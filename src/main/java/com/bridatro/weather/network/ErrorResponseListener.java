/*
 * Volley error listener that passes the error's string form to a ResultCallback as a failure; with
 * a null callback the error is dropped.
 */
package com.bridatro.weather.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {
    final HttpRequester requester;
    final ResultCallback callback;

    ErrorResponseListener(HttpRequester httpRequester, ResultCallback callback) {
        this.requester = httpRequester;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null)
            callback.onResult(false, String.valueOf(error));
    }
}
