package com.bridatro.weather.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.utility.DebugLog;
import com.utility.UtilsLib;

/**
 * Logs every error with an HH:mm:ss timestamp, even with no callback, then passes its text to the
 * callback as a failure.
 */
class LoggingErrorListener implements Response.ErrorListener {
  final HttpRequester client;

  final ResultCallback callback;

  LoggingErrorListener(HttpRequester requester, ResultCallback callback) {
    this.client = requester;
    this.callback = callback;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    DebugLog.loge("TIME: " + UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm:ss") + '\n'
            + error);
    if (callback != null)
      callback.onResult(false, String.valueOf(error));
  }
}
