/*
 * Builds request URLs for the IP lookup and for proxied geocoding and forecast calls. Each proxied
 * builder writes a query containing a version, a numeric type, the app id and the target URL. It
 * compresses and encodes that query through WeatherUtils and appends the result as the param of
 * api.php on the proxy host. host() lets the weather.server system property replace either base
 * host.
 */
package com.bridatro.weather.network;

import com.bridatro.weather.util.WeatherUtils;
import com.utility.DebugLog;

import java.text.DecimalFormat;

public class UrlBuilder {

    public static String buildIpFindUrl(String api_key) {
        // The key is appended unencoded after auth=, so an empty key gives a URL that ends in
        // auth=.
        return host("https://ipfind.co") + "/me?auth=" + api_key;
    }

    // The system property weather.server, when set, replaces the proxy and ipfind hosts.
    private static String host(String original) {
        return System.getProperty("weather.server", original);
    }

    // Proxy request that returns the ipfind API key
    public static String buildApiKeyUrl() {
        StringBuilder urlBuilder = new StringBuilder();

        // Each builder sends its own type value: 1 here, 4 for both geocoding builders, 2 for the
        // forecast and 5 for the timed forecast.
        urlBuilder.append("version=1&");
        urlBuilder.append("type=1");
        urlBuilder.append("&app_id=").append("com.bridatro.weather");
        // The target URL is embedded raw, because the whole query is compressed and encoded
        // together below.
        urlBuilder.append("&request=https://ipfind.co/me?auth=" + "TOH_KEY");

        String queryStr = urlBuilder.toString();
        // Only the encoded result goes into the URL, never the plain query.
        String param = WeatherUtils.compressAndEncode(queryStr);

        // Logs the plain query before it is encoded.
        DebugLog.loge("URL: " + queryStr);
        queryStr = host("https://weather-proxy.example") + "/api.php?param=" + param;
        // trim removes leading or trailing whitespace from the finished URL, including any that
        // the encoded param ends with.
        queryStr = queryStr.trim();

        return queryStr;
    }

    // Google geocoding by coordinates, sent through the proxy
    public static String buildGeocodeUrl(double lat, double lng) {
        // "#.####" keeps at most four decimals with half-even rounding, so 21.02851 becomes
        // "21.0285".
        DecimalFormat df = new DecimalFormat("#.####");
        String strLat = df.format(lat);
        // In locales with a comma decimal separator, 21.0285 formats as "21,0285", and this
        // replace turns the comma back into a dot.
        strLat = strLat.replaceAll("\\,", ".");
        String strLong = df.format(lng);
        strLong = strLong.replaceAll("\\,", ".");

        StringBuilder urlBuilder = new StringBuilder();

        urlBuilder.append("version=1&");
        urlBuilder.append("type=4");
        urlBuilder.append("&app_id=").append("com.bridatro.weather");
        String request = "https://maps.googleapis.com/maps/api/geocode/json?";
        // The coordinates go in as Java's default double text: lat 21.02851 and lng 105.85 give
        // latlng=21.02851,105.85.
        request += "latlng=" + lat + "," + lng;
        request += "&key=" + "TOH_KEY";
        urlBuilder.append("&request=").append(request);

        String queryStr = urlBuilder.toString();
        String param = WeatherUtils.compressAndEncode(queryStr);

        DebugLog.loge("URL: " + queryStr);
        queryStr = host("https://weather-proxy.example") + "/api.php?param=" + param;
        queryStr = queryStr.trim();

        return queryStr;
    }

    // Google geocoding by address, sent through the proxy
    public static String buildAddressSearchUrl(String address) {
        StringBuilder urlBuilder = new StringBuilder();

        urlBuilder.append("version=1&");
        urlBuilder.append("type=4");
        urlBuilder.append("&app_id=").append("com.bridatro.weather");
        String request = "https://maps.googleapis.com/maps/api/geocode/json?";
        // Unlike the coordinate builders, this one passes its free-text input through
        // WeatherUtils.urlEncode before joining the inner query.
        request += "address=" + WeatherUtils.urlEncode(address);
        request += "&key=" + "TOH_KEY";
        urlBuilder.append("&request=").append(request);

        String queryStr = urlBuilder.toString();
        String param = WeatherUtils.compressAndEncode(queryStr);

        DebugLog.loge("URL: " + queryStr);
        queryStr = host("https://weather-proxy.example") + "/api.php?param=" + param;
        queryStr = queryStr.trim();

        return queryStr;
    }

    // Forecast for the given coordinates, sent through the proxy
    public static String buildForecastUrl(double lat, double lng) {
        // "#.00" always keeps two decimals and drops a zero integer part, so 0.5 gives ".50" and
        // 21.028 gives "21.03".
        DecimalFormat df = new DecimalFormat("#.00");
        String strLat = df.format(lat);
        strLat = strLat.replaceAll("\\,", ".");
        String strLong = df.format(lng);
        strLong = strLong.replaceAll("\\,", ".");

        StringBuilder urlBuilder = new StringBuilder();

        urlBuilder.append("version=1&");
        urlBuilder.append("type=2");
        urlBuilder.append("&app_id=").append("com.bridatro.weather");
        String request = "https://api.forecast.io/forecast/" + "TOH_KEY" + "/";
        // The request path uses the raw doubles, so lat 21.02851 and lng 105.85 end the path with
        // 21.02851,105.85.
        request += lat + "," + lng;
        urlBuilder.append("&request=").append(request);

        String queryStr = urlBuilder.toString();
        String param = WeatherUtils.compressAndEncode(queryStr);

        DebugLog.loge("URL: " + queryStr);
        queryStr = host("https://weather-proxy.example") + "/api.php?param=" + param;
        queryStr = queryStr.trim();

        return queryStr;
    }

    // Forecast for the given coordinates at the given time, sent through the proxy
    public static String buildHistoryForecastUrl(double lat, double lng, long dateTime) {
        StringBuilder urlBuilder = new StringBuilder();

        urlBuilder.append("version=1&");
        urlBuilder.append("type=5");
        urlBuilder.append("&app_id=").append("com.bridatro.weather");
        String request = "https://api.forecast.io/forecast/" + "TOH_KEY" +  "/";
        // The time becomes a third comma-separated value with no conversion: lat 21.0, lng 105.8
        // and dateTime 1500000000 give 21.0,105.8,1500000000.
        request += lat + "," + lng + "," + dateTime;
        urlBuilder.append("&request=").append(request);

        String queryStr = urlBuilder.toString();
        String param = WeatherUtils.compressAndEncode(queryStr);

        DebugLog.loge("URL: " + queryStr);
        queryStr = host("https://weather-proxy.example") + "/api.php?param=" + param;
        queryStr = queryStr.trim();

        return queryStr;
    }
}
