/*
 * Works like the plain response listener but forwards the caller's tag with the decoded body, so
 * the WeatherListener can tell which request produced it.
 */
package com.bridatro.weather.network;

import com.android.volley.Response;
import com.bridatro.weather.util.WeatherUtils;
import com.utility.DebugLog;

class ResponseWithTagListener implements Response.Listener {
  final HttpRequester client;

  final WeatherListener listener;

  final RequestType target;

  final String tag;

  ResponseWithTagListener(HttpRequester requester, WeatherListener listener, RequestType target,
          String tag) {
    this.client = requester;
    this.listener = listener;
    this.target = target;
    this.tag = tag;
  }

  @Override
  public void onResponse(Object response) {
    handleResponse((String) response);
  }

  public void handleResponse(String response) {
    DebugLog.logd("response: " + WeatherUtils.decodeAndDecompress(response));
    // With a null listener the body is still logged but nothing is delivered.
    if (this.listener != null)
      this.listener.onWeatherResult(this.target, WeatherUtils.decodeAndDecompress(response), this.tag);
  }
}
