/*
 * Volley string request that decodes every response body as UTF-8, whatever charset the headers
 * name, and attaches the cache entry HttpHeaderParser builds from those headers so the request
 * queue can store and reuse the result.
 */
package com.bridatro.weather.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

class CachingStringRequest extends StringRequest {
  final HttpRequester client;

  CachingStringRequest(HttpRequester requester, int method, String url, Response.Listener listener,
          Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);

    this.client = requester;
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response) {
    Response<String> result = null;
    try {
      result = Response.success(new String(response.data, "UTF-8"),
              HttpHeaderParser.parseCacheHeaders(response));
    } catch (Exception e) {
    }
    return result;
  }
}
