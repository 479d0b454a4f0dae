/*
 * Success listener for the string requests: it runs the body through
 * WeatherUtils.decodeAndDecompress, logs the result and passes it to the WeatherListener for the
 * stored RequestType with an empty tag.
 */
package com.bridatro.weather.network;

import com.android.volley.Response;
import com.bridatro.weather.util.WeatherUtils;
import com.utility.DebugLog;

class ResponseLogListener implements Response.Listener {
  final HttpRequester client;

  final WeatherListener listener;

  final RequestType target;

  ResponseLogListener(HttpRequester requester, WeatherListener listener, RequestType target) {
    this.client = requester;
    this.listener = listener;
    this.target = target;
  }

  @Override
  public void onResponse(Object response) {
    // The cast expects a String body, which the StringRequest subclasses here deliver.
    handleResponse((String) response);
  }

  public void handleResponse(String response) {
    String decoded = WeatherUtils.decodeAndDecompress(response);
    DebugLog.logd("response: " + decoded);
    if (this.listener != null)
      this.listener.onWeatherResult(this.target, decoded, "");
  }
}
