// Stand-in for the weather proxy server (weather-proxy.example/api.php) and the IP lookup
// (ipfind.co/me): a local HTTP server that reads param as WeatherUtils.compressAndEncode writes it
// and answers as WeatherUtils.decodeAndDecompress reads. Type 1 hands out a key; /me?auth=KEY gives
// the place in system property weather.place (City;Country;CountryCode;lat;lng); type 4 geocodes
// from the city tables in weather.cities (default src/main/assets/cities); types 2 and 5 compute a
// forecast.io-shaped forecast (°F, mph, epoch seconds) from the coordinates and the time.
package weatherproxy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ProxyServer {
    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private final Random random = new Random();
    private final String key = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
    private final HttpServer server;
    private List<String[]> cities = new ArrayList<>();

    private ProxyServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api.php", ex -> handle(ex, true));
        server.createContext("/me", ex -> handle(ex, false));
        server.start();
    }

    public static ProxyServer start(int port) {
        try {
            return new ProxyServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex, boolean proxy) throws IOException {
        int code = 200;
        String body;
        try {
            String q = ex.getRequestURI().getRawQuery();
            if (proxy) {
                body = encode(answer(decode(q.substring(q.indexOf("param=") + 6).split("&")[0])));
            } else if (("auth=" + key).equals(q)) {
                // ipfind answers plain JSON, which CountryCodeListener passes on as it comes
                String[] p = System.getProperty("weather.place", "Paris;France;FR;48.8566;2.3522").split(";");
                double lng = Double.parseDouble(p[4]);
                body = o("ip_address", "127.0.0.1", "country", p[1], "country_code", p[2], "city", p[0],
                        "timezone", zone(lng), "latitude", Double.parseDouble(p[3]), "longitude", lng).toString();
            } else {
                code = 401;
                body = "{\"error\":\"Invalid API key\"}";
            }
        } catch (Exception e) {
            code = 400;
            body = String.valueOf(e);
        }
        byte[] b = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    // The reverse of compressAndEncode: URL-decode, drop the 5-character pads, Base64, gunzip
    private static String decode(String param) throws IOException {
        String s = URLDecoder.decode(param, "UTF-8");
        s = s.substring(5, s.length() - 5);
        s = s.substring(0, 10) + s.substring(15);
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(s)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    // What decodeAndDecompress undoes: URL-encode (it URL-decodes last), gzip, Base64, pads
    private String encode(String text) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(bos);
        gz.write(URLEncoder.encode(text, "UTF-8").getBytes("UTF-8"));
        gz.close();
        String s = Base64.getEncoder().encodeToString(bos.toByteArray());
        return pad() + s.substring(0, 10) + pad() + s.substring(10) + pad();
    }

    private String pad() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return sb.toString();
    }

    // query: version=1&type=N&app_id=...&request=<inner URL, which may hold & itself>
    private String answer(String query) throws IOException {
        String request = query.substring(query.indexOf("&request=") + 9);
        String type = query.replaceAll("^.*?\\btype=(\\d+).*$", "$1");
        if (type.equals("1")) return key;
        if (type.equals("4")) return geocode(request).toString();
        if (!type.equals("2") && !type.equals("5")) throw new IllegalArgumentException("type " + type);
        String[] a = request.substring(request.lastIndexOf('/') + 1).split(",");
        long t = a.length > 2 ? Long.parseLong(a[2]) : System.currentTimeMillis() / 1000;
        return forecast(Double.parseDouble(a[0]), Double.parseDouble(a[1]), t).toString();
    }

    // Google geocoding: latlng= gives the nearest city, address= the cities whose name starts so
    private JsonObject geocode(String request) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String kv : request.substring(request.indexOf('?') + 1).split("&"))
            p.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
        JsonArray results = new JsonArray();
        // Answers with just the one nearest table city, measured flat with the longitude gap
        // scaled by cos(lat); Google's reverse geocoder returns several results, from street
        // address up to country.
        if (p.containsKey("latlng")) {
            String[] ll = p.get("latlng").split(",");
            double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]), best = Double.MAX_VALUE;
            String[] near = null;
            for (String[] c : cities()) {
                double dx = Math.abs(lng - Double.parseDouble(c[3]));
                dx = Math.min(dx, 360 - dx) * Math.cos(Math.toRadians(lat));
                double dy = lat - Double.parseDouble(c[2]);
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    near = c;
                }
            }
            if (near != null) results.add(result(near));
        } else {
            // Matches only "City, Country" names, or bare country rows, that start with the typed
            // text, and stops at 10 results; Google's geocoder parses free-form addresses instead.
            String q = p.get("address").trim().toLowerCase();
            for (String[] c : cities())
                if (results.size() < 10 && name(c).toLowerCase().startsWith(q)) results.add(result(c));
        }
        return o("results", results, "status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
    }

    private static String name(String[] c) {
        return c[1].equals(c[0]) ? c[0] : c[1] + ", " + c[0];
    }

    private static JsonObject result(String[] c) {
        JsonArray parts = new JsonArray();
        if (!c[1].equals(c[0])) {
            parts.add(o("long_name", c[1], "short_name", c[1], "types", array("locality", "political")));
            parts.add(o("long_name", c[1], "short_name", c[1], "types", array("administrative_area_level_1", "political")));
        }
        // Google gives the true ISO code, but here the code is only guessed. A country whose
        // underscores-as-spaces name equals a Java English country name gets that ISO code, so
        // "United_States" gets US. Any other name falls back to its first two letters in upper
        // case, so "Holland" gets HO rather than NL.
        String cc = c[0].length() < 2 ? c[0] : c[0].substring(0, 2).toUpperCase();
        for (String iso : Locale.getISOCountries())
            if (new Locale("", iso).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(c[0].replace('_', ' '))) cc = iso;
        parts.add(o("long_name", c[0], "short_name", cc, "types", array("country", "political")));
        JsonObject location = o("lat", Double.parseDouble(c[2]), "lng", Double.parseDouble(c[3]));
        return o("address_components", parts, "formatted_address", name(c),
                "geometry", o("location", location, "location_type", "APPROXIMATE"),
                "types", array(c[1].equals(c[0]) ? "country" : "locality", "political"));
    }

    // Rows {country, city, lat, lng} from every table (rows split by [dev], x;"Country";"City";"lat";"lng")
    private synchronized List<String[]> cities() throws IOException {
        File[] files = new File(System.getProperty("weather.cities", "src/main/assets/cities")).listFiles();
        if (!cities.isEmpty() || files == null) return cities;
        Map<String, String[]> rows = new LinkedHashMap<>();
        for (File f : files) {
            if (!f.getName().endsWith(".txt")) continue;
            for (String row : new String(Files.readAllBytes(f.toPath()), "UTF-8").replaceAll("[\r\n]", "").split("\\[dev\\]")) {
                String[] col = row.replace("\"", "").split(";");
                try {
                    Double.parseDouble(col[3]);
                    Double.parseDouble(col[4]);
                    rows.put(col[2].trim() + "," + col[1].trim(), new String[]{col[1].trim(), col[2].trim(), col[3].trim(), col[4].trim()});
                } catch (RuntimeException ignore) {
                }
            }
        }
        cities = new ArrayList<>(rows.values());
        return cities;
    }

    private static String zone(double lng) {
        // The zone here is a whole-hour Etc/GMT zone taken from longitude alone, while forecast.io
        // and the IP lookup give regional zones such as America/New_York. For example, lng 2.3522
        // gives 0.157, which rounds to 0 and yields Etc/GMT. For lng -74.0, -4.93 rounds to -5 and
        // yields Etc/GMT+5, because Etc zones invert the sign of the UTC offset.
        long off = Math.round(lng / 15);
        return off == 0 ? "Etc/GMT" : "Etc/GMT" + (off > 0 ? "-" : "+") + Math.abs(off);
    }

    private static JsonObject forecast(double lat, double lng, long t) {
        // This offset is the same longitude guess with no daylight saving, whereas forecast.io
        // reports the place's actual current UTC offset.
        long off = Math.round(lng / 15);
        long day0 = Math.floorDiv(t + off * 3600, 86400) * 86400 - off * 3600;
        JsonArray hours = new JsonArray(), days = new JsonArray();
        for (int i = 0; i < 48; i++) hours.add(point(lat, lng, t - t % 3600 + i * 3600L));
        for (int i = 0; i < 8; i++) days.add(day(lat, lng, off, day0 + i * 86400L));
        JsonObject h = hours.get(0).getAsJsonObject(), d = days.get(0).getAsJsonObject();
        return o("latitude", lat, "longitude", lng, "timezone", zone(lng), "offset", off,
                "currently", point(lat, lng, t),
                "hourly", o("summary", h.get("summary").getAsString(), "icon", h.get("icon").getAsString(), "data", hours),
                "daily", o("summary", d.get("summary").getAsString(), "icon", d.get("icon").getAsString(), "data", days));
    }

    // Solar declination in radians for an epoch second
    private static double declination(long t) {
        return Math.toRadians(-23.44) * Math.cos(2 * Math.PI * ((t / 86400.0) % 365.2422 + 10) / 365.2422);
    }

    // The weather at one moment: seasonal and daily swings plus slow waves keyed to the place
    private static JsonObject point(double lat, double lng, long t) {
        double days = t / 86400.0, hrs = t / 3600.0, phi = Math.toRadians(lat), dec = declination(t);
        double season = Math.cos(2 * Math.PI * (days % 365.2422 - 200) / 365.2422) * Math.signum(lat);
        double solar = ((t % 86400) / 3600.0 + lng / 15 + 24) % 24;
        // Temperature, cloud, humidity and wind here come from sine waves of latitude, longitude
        // and time, so the same place and second always give the same weather; forecast.io serves
        // modelled forecast data instead.
        double temp = 82 - 0.55 * Math.abs(lat) + 0.45 * Math.abs(lat) * season
                + 9 * Math.cos(2 * Math.PI * (solar - 15) / 24)
                + 5 * Math.sin(days * 1.1 + lat * 0.9 + lng * 0.4) + 2 * Math.sin(hrs * 0.29 + lng);
        double cloud = clamp(0.5 + 0.5 * Math.sin(days * 0.8 + lat + lng * 0.2) + 0.25 * Math.sin(hrs * 0.21 + lat), 0, 1);
        double humidity = clamp(0.45 + 0.4 * cloud + 0.1 * Math.sin(hrs * 0.17 + lng), 0.05, 1);
        double wind = 2 + 6 * (1 + Math.sin(days * 1.7 + lng * 0.5)) + 2 * (1 + Math.sin(hrs * 0.4 + lat));
        double prob = cloud > 0.7 ? (cloud - 0.7) / 0.3 : 0, rain = prob * prob * 0.3;
        double apparent = temp <= 50 && wind > 3
                ? 35.74 + 0.6215 * temp - 35.75 * Math.pow(wind, 0.16) + 0.4275 * temp * Math.pow(wind, 0.16)
                : temp >= 80 ? temp + Math.max(0, humidity - 0.4) * (temp - 80) * 0.8 : temp;
        boolean day = Math.sin(phi) * Math.sin(dec) + Math.cos(phi) * Math.cos(dec) * Math.cos(Math.toRadians((solar - 12) * 15)) > -0.0145;
        String kind = temp < 32 ? "snow" : "rain", icon, summary;
        if (prob >= 0.3) {
            icon = kind;
            summary = kind.equals("snow") ? (rain > 0.08 ? "Snow" : "Light Snow") : wind > 15 ? "Rain and Breezy"
                    : rain > 0.2 ? "Heavy Rain" : rain > 0.08 ? "Rain" : rain > 0.04 ? "Light Rain" : "Drizzle";
        } else if (wind > 16) {
            icon = "wind";
            summary = "Breezy";
        } else if (cloud > 0.6) {
            icon = "cloudy";
            summary = cloud > 0.75 ? "Overcast" : "Mostly Cloudy";
        } else {
            icon = (cloud > 0.3 ? "partly-cloudy-" : "clear-") + (day ? "day" : "night");
            summary = cloud > 0.3 ? "Partly Cloudy" : "Clear";
        }
        JsonObject o = o("time", t, "summary", summary, "icon", icon, "precipIntensity", round(rain, 4),
                "precipProbability", round(prob, 2), "temperature", round(temp, 2), "apparentTemperature", round(apparent, 2),
                "dewPoint", round(temp - (1 - humidity) * 36, 2), "humidity", round(humidity, 2),
                "pressure", round(1013 + 9 * Math.sin(days * 0.6 + lat * 0.3) - 6 * cloud, 2),
                "windSpeed", round(wind, 2), "windGust", round(wind * 1.6, 2),
                "windBearing", Math.floorMod((long) (days * 40 + lat * 3 + lng * 2), 360L),
                "cloudCover", round(cloud, 2), "visibility", round(10 - 6 * prob, 2));
        if (prob > 0) o.addProperty("precipType", kind);
        return o;
    }

    // One local day: the 14:00 weather plus the day's extremes, sun times and moon phase
    private static JsonObject day(double lat, double lng, long off, long day0) {
        JsonObject d = point(lat, lng, day0 + 14 * 3600);
        d.addProperty("icon", d.get("icon").getAsString().replace("night", "day"));
        double[] m = {999, 999, 999, 999};
        long[] at = new long[4];
        for (long t = day0; t < day0 + 86400; t += 3600) {
            JsonObject h = point(lat, lng, t);
            double temp = h.get("temperature").getAsDouble(), app = h.get("apparentTemperature").getAsDouble();
            double[] v = {temp, -temp, app, -app};
            for (int i = 0; i < 4; i++) if (v[i] < m[i]) { m[i] = v[i]; at[i] = t; }
        }
        String[] names = {"temperatureMin", "temperatureMax", "apparentTemperatureMin", "apparentTemperatureMax"};
        for (int i = 0; i < 4; i++) {
            d.addProperty(names[i], i % 2 == 0 ? m[i] : -m[i]);
            d.addProperty(names[i] + "Time", at[i]);
        }
        d.remove("temperature");
        d.remove("apparentTemperature");
        long noon = day0 + off * 3600 + Math.round((12 - lng / 15) * 3600);
        double phi = Math.toRadians(lat), dec = declination(noon);
        double cos = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(dec)) / (Math.cos(phi) * Math.cos(dec));
        long half = Math.round(Math.toDegrees(Math.acos(clamp(cos, -1, 1))) / 15 * 3600);
        d.addProperty("time", day0);
        d.addProperty("sunriseTime", noon - half);
        d.addProperty("sunsetTime", noon + half);
        d.addProperty("moonPhase", round(((noon - 947182440) / 86400.0 / 29.530588853 % 1 + 1) % 1, 2));
        d.addProperty("precipIntensityMax", d.get("precipIntensity").getAsDouble());
        return d;
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    private static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }
}
