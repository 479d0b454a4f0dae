/*
 * Volley success listener that forwards the body to a ResultCallback as success only if the body
 * contains "country_code". Anything else, including a null or empty body, is reported as a failure
 * carrying "Server error".
 */
package com.bridatro.weather.network;

import com.android.volley.Response;

class CountryCodeListener implements Response.Listener<String> {
    final HttpRequester requester;
    final ResultCallback callback;

    CountryCodeListener(HttpRequester httpRequester, ResultCallback callback) {
        this.requester = httpRequester;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    /**
     * With a null callback, both outcomes are dropped silently.
     */
    public void handleResponse(String response) {
        if (response == null || response.isEmpty() || !response.contains("country_code")) {
            if (callback != null) callback.onResult(false, "Server error");
        } else {
            if (callback != null)
                callback.onResult(true, response);
        }
    }
}
