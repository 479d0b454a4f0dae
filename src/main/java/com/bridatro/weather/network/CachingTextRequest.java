/*
 * Decodes each response body as UTF-8 rather than the charset StringRequest would take from
 * Content-Type, and pairs the text with the cache entry HttpHeaderParser derives from the response
 * headers, so Volley can cache it.
 */
package com.bridatro.weather.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

class CachingTextRequest extends StringRequest {
  final HttpRequester client;

  CachingTextRequest(HttpRequester requester, int method, String url, Response.Listener listener,
          Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);

    this.client = requester;
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response) {
    Response result = null;
    try {
      result = Response.success(new String(response.data, "UTF-8"),
              HttpHeaderParser.parseCacheHeaders(response));
    } catch (Exception e) {
    }
    return result;
  }
}
