/*
 * Maps a Volley failure to a numeric code and reports it to the WeatherListener for the stored
 * RequestType after writing the error to the Android log under the tag VolleyError. Nothing
 * further happens when no listener is set.
 */
package com.bridatro.weather.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

class VolleyErrorListener implements Response.ErrorListener {
  final HttpRequester client;

  final WeatherListener listener;

  final RequestType target;

  VolleyErrorListener(HttpRequester requester, WeatherListener listener, RequestType target) {
    this.client = requester;
    this.listener = listener;
    this.target = target;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    Log.e("VolleyError", error.toString());
    if (this.listener != null)
      if ((error instanceof TimeoutError)) {
        this.listener.onWeatherError(this.target, 408, "Network Error");
      } else if ((error instanceof NoConnectionError)) {
        this.listener.onWeatherError(this.target, 201, "Network Error");
      } else if ((error instanceof AuthFailureError)) {
        this.listener.onWeatherError(this.target, 401, "Network Error");
      } else if ((error instanceof ServerError)) {
        this.listener.onWeatherError(this.target, 100, "Network Error");
      } else if ((error instanceof NetworkError)) {
        this.listener.onWeatherError(this.target, 102, "Network Error");
      } else if ((error instanceof ParseError)) {
        this.listener.onWeatherError(this.target, 103, "Network Error");
      }
  }
}
