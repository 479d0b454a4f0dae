/*
 * Volley request that turns the raw response bytes into a UTF-8 string and passes it to the
 * StringRequest listener.
 */
package com.bridatro.weather.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

class CachingUtf8Request extends StringRequest {
  final HttpRequester client;

  CachingUtf8Request(HttpRequester requester, int method, String url, Response.Listener listener,
          Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);

    this.client = requester;
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response) {

    Response result = null;
    try {
      // The cache entry comes from the response headers through HttpHeaderParser, which lets
      // Volley's cache reuse this body.
      result = Response.success(new String(response.data, "UTF-8"),
              HttpHeaderParser.parseCacheHeaders(response));
    } catch (Exception e) {
    }

    return result;
  }
}
