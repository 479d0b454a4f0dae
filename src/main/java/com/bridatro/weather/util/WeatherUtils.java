/*
 * Static helpers for a weather app that share no state except the progress dialog handle used by
 * showProgress and dismissProgress. insertAdSlots places native ads in a list, and isAdPosition
 * must recompute the same layout from the list size to tell ad rows from forecast rows.
 * compressAndEncode and decodeAndDecompress are an exact pair: the decoder removes padding at the
 * fixed offsets where the encoder put it. Time helpers such as getDayName, formatTime and
 * formatTimeAmPm take Unix seconds plus a time zone ID, while formatDate takes milliseconds. The
 * remaining methods map forecast codes and summaries to resources or strings, convert units, and
 * query system services.
 */
package com.bridatro.weather.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.b.a.f_2;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bridatro.weather.R;
import com.bridatro.weather.models.weather.WeatherEntity;
import com.bridatro.weather.service.LockScreen;
import com.bridatro.weather.weather.AdConfig;
import com.bridatro.weather.widgets.WidgetProvider;
import com.utility.DebugLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class WeatherUtils {

    /**
     * The only dialog opened by showProgress; dismissProgress closes it and sets it back to null,
     * so at most one dialog is tracked at a time.
     */
    private static ProgressDialog progressDialog;

    /**
     * A null adView hides the container; otherwise the container is cleared and the ad becomes its
     * only child.
     */
    public static void attachAdView(ViewGroup adContainer, AdView adView) {
        if (adView != null) {
            adContainer.removeAllViews();
            // A view can have only one parent, and addView throws if it still has one, so an ad
            // reused from another screen is detached first.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // The listener is attached before the view is added, so the container becomes visible
            // only after a successful load and is hidden on failure.
            adView.setAdListener(new AdContainerListener(adContainer));
            adContainer.addView(adView);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * For a list of 25 items, the first pass inserts the top ad at index 10 (count becomes 1, size
     * 26). The next pass inserts the bottom ad at 20 + 1 = 21 (size 27), and the loop then stops
     * because 30 is not below 27.
     */
    public static void insertAdSlots(List<Object> forecasts) {
        if (forecasts.size() > 10) {
            int count = 0;
            int nextAd = 1;
            // The bound is re-read on every pass, so the list's growth from each insertion also
            // counts toward the next bound.
            for (int adSlot = 10; adSlot < forecasts.size(); adSlot = adSlot + 10) {
                // count holds the ads already inserted; adding it shifts each later slot past
                // those ads, so there are 10 forecast items between ads.
                if (adSlot + count <= forecasts.size()) {
                    // Top and bottom native ads alternate, beginning with the top one.
                    if (nextAd == 1) {
                        forecasts.add(adSlot + count, AdConfig.nativeAdTop);
                        nextAd = 2;
                        count++;
                    } else if (nextAd == 2) {
                        forecasts.add(adSlot + count, AdConfig.nativeAdBottom);
                        nextAd = 1;
                        count++;
                    }
                }
            }
        } else {
            // A list of 10 items or fewer, including an empty one, gets a single top ad appended
            // at its end.
            forecasts.add(AdConfig.nativeAdTop);
        }
    }

    /**
     * size is the list length after insertAdSlots has run, and the result reproduces its layout.
     * For size 27, the loop counts 10 items, marks index 10 and resets, then counts 10 more and
     * marks 21, matching the ads inserted at 10 and 21.
     */
    public static boolean isAdPosition(int position, int size) {
        if (size > 10) {
            int count = 0;
            List<Integer> positions = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // The marked index is not counted toward the next ten, which gives the one-slot
                // shift (10, 21, 32 …) that insertAdSlots' count creates.
                if (count > 0 && count % 10 == 0) {
                    positions.add(i);
                    count = 0;
                } else {
                    count++;
                }
            }
            for (int ad : positions) {
                if (position == ad)
                    return true;
            }
        } else {
            // With 10 items or fewer, the only ad was appended, so it is the last index.
            return position == size - 1;
        }
        return false;
    }

    /**
     * Returns false if there is no active network, if it is not connected, or if any exception is
     * thrown.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * w and h are percentages of the screen size, and -1 leaves that dimension unchanged. For
     * example, w = 50 on a 1080 px wide display sets width to 540. The view must already have
     * layout params.
     */
    public static void resizeView(Context context, View view, int w, int h) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        if (h != -1) {
            // Multiplying before dividing keeps the integer precision; 30% of 1920 gives 576.
            view.getLayoutParams().height = (height * h) / 100;
        }
        if (w != -1) {
            view.getLayoutParams().width = (width * w) / 100;
        }
    }

    /**
     * For example, 100 °C gives 9/5 × 100 + 32 = 212 °F.
     */
    public static double celsiusToFahrenheit(double celsius) {
        return 9.0 / 5.0 * celsius + 32.0;
    }

    /**
     * This is the inverse of celsiusToFahrenheit: 212 °F gives (212 − 32) / 1.8 = 100 °C.
     */
    public static double fahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32.0) / (9.0 / 5.0);
    }

    /**
     * Dividing by the miles-per-km factor turns 10 miles into about 16.09 km.
     */
    public static double milesToKm(double miles) {
        return miles / 0.62137;
    }

    /**
     * Dividing by the inches-per-mm factor turns 1 inch into about 25.4 mm.
     */
    public static double inchesToMillimeters(double inches) {
        return inches / 0.03937;
    }

    /**
     * The timestamp is in milliseconds, unlike the other time helpers here, and is formatted in
     * the device's default time zone.
     */
    public static String formatDate(long timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(timestamp);
    }

    /**
     * Only 0 to 9 get a leading zero: 7 gives "07", while 12 gives "12" and -3 gives "-3".
     */
    public static String padTwoDigits(long n) {
        return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
    }

    /**
     * Maps a forecast icon code to the small drawable; null or any unlisted code falls back to the
     * cloudy icon.
     */
    public static int getWeatherIconMin(String icon) {
        int weatherIcon = R.drawable.ic_cloudy_min;
        if (icon != null) {
            switch (icon) {
                case "clear-day": {
                    weatherIcon = R.drawable.ic_sun_min;
                    break;
                }
                case "clear-night": {
                    weatherIcon = R.drawable.sleep_min;
                    break;
                }
                case "rain": {
                    weatherIcon = R.drawable.rain_min;
                    break;
                }
                case "snow": {
                    weatherIcon = R.drawable.snow_min;
                    break;
                }
                case "wind": {
                    weatherIcon = R.drawable.wind_min;
                    break;
                }
                case "fog": {
                    weatherIcon = R.drawable.ic_fog_min;
                    break;
                }
                case "cloudy": {
                    weatherIcon = R.drawable.ic_cloudy_min;
                    break;
                }
                case "partly-cloudy-day": {
                    weatherIcon = R.drawable.partly_day_min;
                    break;
                }
                case "partly-cloudy-night": {
                    weatherIcon = R.drawable.partly_night_min;
                    break;
                }
            }
        }
        return weatherIcon;
    }

    /**
     * Same mapping as getWeatherIconMin but to the large drawables, again with cloudy as the
     * fallback.
     */
    public static int getWeatherIconMax(String icon) {
        int weatherIcon = R.drawable.ic_cloudy_max;
        if (icon != null) {
            switch (icon) {
                case "clear-day": {
                    weatherIcon = R.drawable.ic_sun_max;
                    break;
                }
                case "clear-night": {
                    weatherIcon = R.drawable.ic_sleep_max;
                    break;
                }
                case "rain": {
                    weatherIcon = R.drawable.ic_rain_max;
                    break;
                }
                case "snow": {
                    weatherIcon = R.drawable.ic_snow_max;
                    break;
                }
                case "wind": {
                    weatherIcon = R.drawable.ic_wind_max;
                    break;
                }
                case "fog": {
                    weatherIcon = R.drawable.ic_fog_max;
                    break;
                }
                case "cloudy": {
                    weatherIcon = R.drawable.ic_cloudy_max;
                    break;
                }
                case "partly-cloudy-day": {
                    weatherIcon = R.drawable.ic_partly_cloudy_day_max;
                    break;
                }
                case "partly-cloudy-night": {
                    weatherIcon = R.drawable.ic_partly_cloudy_night_max;
                    break;
                }
            }
        }
        return weatherIcon;
    }

    /**
     * Only whether icon is null matters; its value is never examined.
     */
    public static int getBackgroundRes(String icon) {
        if (icon == null)
            return R.drawable.bg_1;
        return R.drawable.bg;
    }

    /**
     * dateTime is in Unix seconds, and timezone is a time zone ID used to pick the local weekday.
     * The weekday name comes from string resources, so it follows the app's locale.
     */
    public static String getDayName(long dateTime, String timezone, Context context) {
        String day = "";
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(timezone));
        // The value is converted from seconds to the milliseconds that Calendar expects.
        cal.setTimeInMillis(dateTime * 1000);
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                day = context.getString(R.string.day_sunday);
                break;
            case Calendar.MONDAY:
                day = context.getString(R.string.day_monday);
                break;
            case Calendar.TUESDAY:
                day = context.getString(R.string.day_tuesday);
                break;
            case Calendar.WEDNESDAY:
                day = context.getString(R.string.day_wednesday);
                break;
            case Calendar.THURSDAY:
                day = context.getString(R.string.day_thursday);
                break;
            case Calendar.FRIDAY:
                day = context.getString(R.string.day_friday);
                break;
            case Calendar.SATURDAY:
                day = context.getString(R.string.day_saturday);
                break;
        }
        return day;
    }

    /**
     * The 16 names go clockwise in 22.5° steps starting from north, and their order must match the
     * index math below.
     */
    public static String getWindDirection(double degree, Context context) {
        String[] directions = new String[]{
                context.getString(R.string.direction_north),
                context.getString(R.string.direction_north_north_east),
                context.getString(R.string.direction_north_east),
                context.getString(R.string.direction_east_north_east),
                context.getString(R.string.direction_east),
                context.getString(R.string.direction_east_south_east),
                context.getString(R.string.direction_south_east),
                context.getString(R.string.direction_south_south_east),
                context.getString(R.string.direction_south),
                context.getString(R.string.direction_south_south_west),
                context.getString(R.string.direction_south_west),
                context.getString(R.string.direction_west_south_west),
                context.getString(R.string.direction_west),
                context.getString(R.string.direction_west_north_west),
                context.getString(R.string.direction_north_west),
                context.getString(R.string.direction_north_norh_west)
        };
        // Adding half a sector (11.25°) centres each sector on its direction: 45° gives (56.25 /
        // 22.5) = 2, which is north-east. 350° gives 16, and % 16 wraps that to 0, which is north.
        // This holds for non-negative degrees.
        return directions[(int) ((degree + 11.25) / 22.5) % 16];
    }

    /**
     * Matches process names exactly against packageName, stopping at the first hit.
     */
    public static boolean isProcessRunning(Context context, String packageName) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals(packageName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * A null context gives false; below Android M the permission is granted at install, so the
     * check is true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean canDrawOverlays(Context context) {
        return context != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context));
    }

    /**
     * Opens the system overlay-permission screen for this app. Any exception from building or
     * starting the intent is swallowed.
     */
    public static void requestOverlayPermission(Context context) {
        try {
            if (context != null) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                // From an Activity it starts for a result with request code 1102, so that
                // Activity's onActivityResult can recognise the return.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1102);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * A null input comes back as null, and if encoding fails the original string is returned
     * unchanged.
     */
    public static String urlEncode(String s) {
        try {
            if (s != null) {
                s = URLEncoder.encode(s, "utf-8");
            }
        } catch (Exception ignore) {
        }
        return s;
    }

    /**
     * Like urlEncode, null passes through and a failed decode returns the input unchanged.
     */
    public static String urlDecode(String s) {
        try {
            if (s != null) {
                s = URLDecoder.decode(s, "utf-8");
            }
        } catch (Exception ignore) {
        }
        return s;
    }

    /**
     * Compares fully qualified class names with each running service and logs the first match.
     */
    public static boolean isServiceRunning(Context context, Class<?> classService) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (classService.getName().equals(service.service.getClassName())) {
                DebugLog.loge(service.service.getClassName() + " is running");
                return true;
            }
        }
        return false;
    }

    /**
     * Stops LockScreen only when it is running; any failure during the check or the stop is
     * ignored.
     */
    public static void stopLockScreen(Context context) {
        try {
            if (isServiceRunning(context, LockScreen.class)) {
                context.stopService(new Intent(context, LockScreen.class));
            }
        } catch (Exception ignore) {
        }
    }

    // Gzips and Base64-encodes the text, then pads it with five random characters
    // at the start, at the end and after the tenth character
    public static String compressAndEncode(String text) {
        // The gzip header and trailer alone are 18 bytes, which is 24 Base64 characters, so the
        // substring at 10 below always has enough input.
        String compressed = Base64.encodeToString(gzipCompress(text), Base64.DEFAULT);
        // After the next line the layout is 5 random characters, the first 10 Base64 characters, 5
        // random characters, the rest, and 5 random characters. decodeAndDecompress removes them
        // at exactly these offsets.
        compressed = compressed.substring(0, 10) + randomAlphanumeric(5) + compressed.substring(10);
        compressed = randomAlphanumeric(5) + compressed + randomAlphanumeric(5);
        // Base64.DEFAULT inserts line breaks, which are removed before URL-encoding the result.
        compressed = urlEncode(compressed.replace("\n", ""));
        return compressed;
    }

    // Strips the random padding added by compressAndEncode and restores the text
    public static String decodeAndDecompress(String encoded) {
        // Null or empty input gives null, as does any failure such as input too short for the
        // offsets or invalid Base64.
        String decoded = null;
        try {
            if (encoded != null && !encoded.isEmpty()) {
                // This drops the 5 trailing characters, then the 5 leading ones, then the 5
                // inserted after the tenth; the order matters because each step changes the
                // offsets for the next.
                String data = encoded.substring(0, encoded.length() - 5);
                data = data.substring(5);
                data = data.substring(0, 10) + data.substring(15);
                // The decompressed text is then passed through urlDecode.
                decoded = urlDecode(gzipDecompress(Base64.decode(data, Base64.DEFAULT)));
            }
        } catch (Exception ignore) {
        }
        return decoded;
    }

    /**
     * Returns null if compression fails; callers receive null rather than an exception.
     */
    private static byte[] gzipCompress(String uncompressedData) {
        byte[] result;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(uncompressedData.length());
            GZIPOutputStream gzipOS = new GZIPOutputStream(bos);
            gzipOS.write(uncompressedData.getBytes("UTF-8"));
            // The stream is closed before reading the buffer, because closing writes the gzip
            // trailer; without it the bytes would be incomplete.
            gzipOS.close();
            result = bos.toByteArray();
            bos.close();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Null or empty input gives "". Input that lacks the gzip header is decoded directly with the
     * platform charset. Any exception leaves the result as "".
     */
    private static String gzipDecompress(byte[] compressed) {
        String result = "";
        try {
            if (compressed == null || compressed.length == 0) {
                return result;
            }
            if (isGzipped(compressed)) {
                GZIPInputStream gzipIn = new GZIPInputStream(new ByteArrayInputStream(compressed));
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gzipIn, "UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                String line;
                // readLine drops line terminators, so text with several lines comes back joined
                // without separators.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                result = stringBuffer.toString();
            } else {
                result = new String(compressed);
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * Compares the first two bytes with the low and high bytes of GZIP_MAGIC. It needs at least
     * two bytes; a one-byte array throws, and gzipDecompress catches that.
     */
    private static boolean isGzipped(byte[] compressed) {
        return compressed[0] == (byte) (GZIPInputStream.GZIP_MAGIC) && compressed[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8);
    }

    private static String randomAlphanumeric(int len) {
        String DATA_FOR_RANDOM_STRING = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        // A new SecureRandom is created on each call, and the 62-character alphabet gives each
        // position one of 62 values.
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            // 0-62 (exclusive), random returns 0-61
            int rndCharAt = random.nextInt(DATA_FOR_RANDOM_STRING.length());
            char rndChar = DATA_FOR_RANDOM_STRING.charAt(rndCharAt);
            sb.append(rndChar);
        }
        return sb.toString();
    }

    /**
     * Any earlier dialog is dismissed first so the static field never loses track of one that is
     * still showing; failures to show are ignored.
     */
    public static void showProgress(Context context, String msg) {
        dismissProgress();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(msg);
            progressDialog.show();
        } catch (Exception ignore) {
        }
    }

    /**
     * The field is cleared even when the dialog was not showing, so a later call does nothing.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Builds but does not show a cancelable dialog with only an OK button; it returns null if
     * building fails, so callers must check for null.
     */
    public static MaterialDialog buildOkDialog(Context context) {
        MaterialDialog alertDialog = null;
        try {
            alertDialog = new MaterialDialog.Builder(context)
                    .cancelable(true)
                    .positiveText(context.getString(R.string.lbl_ok))
                    .build();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return alertDialog;
    }

    /**
     * Checks only the GPS provider; network-based location being enabled does not make this true.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }

    /**
     * A null context does nothing, and any exception from the chained call is logged instead of
     * thrown.
     */
    public static void loadImage(Context context, final int imageResId, final ImageView view) {
        try {
            if (context != null) {
                f_2.b(context).a(imageResId).a().b(imageResId).a(imageResId).a(view);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * NFD splits accented letters into a base letter and combining marks, which are then removed;
     * for example, "Hà Nội" becomes "Ha Noi". A null input comes back as null because the
     * exception is caught.
     */
    public static String stripDiacritics(String string) {
        try {
            string = Normalizer.normalize(string, Normalizer.Form.NFD);
            // đ and Đ do not decompose under NFD, so they are mapped by hand here; otherwise the
            // non-ASCII filter would drop them.
            string = string.replaceAll("đ", "d");
            string = string.replaceAll("Đ", "D");
            string = string.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
            // Any character that is still not ASCII, such as letters with no decomposition, is
            // deleted rather than transliterated.
            string = string.replaceAll("[^\\p{ASCII}]", "");

            // Remove all non-spacing mark characters
            string = string.replaceAll("\\p{M}", "");

        } catch (Exception ignored) {
        }
        return string;
    }

    /**
     * Reads assets/cities/<name>.txt, with lines joined without separators and trimmed. A missing
     * file gives "".
     */
    public static String readCityFile(Context context, String name) {
        // Only IOException is caught, so a missing asset is logged and "" is returned.
        BufferedReader reader = null;
        String data = "";
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets()
                            .open(String.format("cities/%s.txt", name)), "UTF-8"));
            String mLine;
            StringBuilder stringBuilder = new StringBuilder();
            while ((mLine = reader.readLine()) != null) {
                stringBuilder.append(mLine);
            }
            data = stringBuilder.toString().trim();
        } catch (IOException e) {
            DebugLog.loge(e);
        } finally {
            // The reader is closed in finally so the asset stream is released on failure too, and
            // errors while closing are ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        return data;
    }

    /**
     * Joins the string forms with a comma, so (10.5, 20.1) gives "10.5,20.1"; a null argument is
     * appended as "null", and surrounding whitespace is trimmed.
     */
    public static String joinPair(Object a, Object b) {
        try {
            return new StringBuilder().append(a).append(",").append(b).toString().trim();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return "";
    }

    /**
     * Sends an explicit update broadcast to WidgetProvider carrying the IDs of all its placed
     * widgets, so each one refreshes.
     */
    public static void updateWidgets(Context context) {
        try {
            if (context != null) {
                Intent intent = new Intent(context, WidgetProvider.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int ids[] = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
                // Nothing is sent when no widget is placed, which avoids an update with an empty
                // ID list.
                if (ids != null && ids.length > 0) {
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * A null summary or null context gives "". Only these exact, case-sensitive phrases are
     * translated; any other summary is returned unchanged.
     */
    public static String translateSummary(String summary, Context context) {
        if (summary != null && context != null) {
            switch (summary) {
                case "Rain":
                    summary = context.getString(R.string.txt_rain);
                    break;
                case "Rain and Breezy":
                    summary = context.getString(R.string.txt_rain_breezy);
                    break;
                case "Heavy Rain":
                    summary = context.getString(R.string.heavy_rain);
                    break;
                case "Light Rain":
                    summary = context.getString(R.string.txt_light_rain);
                    break;
                case "Drizzle":
                    summary = context.getString(R.string.txt_dizzle);
                    break;
                case "Mostly Cloudy":
                    summary = context.getString(R.string.txt_mostly_cloudy);
                    break;
                case "Clear":
                    summary = context.getString(R.string.txt_clear);
                    break;
                case "Overcast":
                    summary = context.getString(R.string.txt_overcast);
                    break;
                case "Partly Cloudy":
                    summary = context.getString(R.string.txt_partly_cloudy);
                    break;
                default:
                    break;
            }
        } else {
            summary = "";
        }
        return summary;
    }

    /**
     * time is in Unix seconds; a null zone uses the device default. For example, time 0 in "UTC"
     * gives "00:00" in 24-hour mode and "12:00" in 12-hour mode, which has no AM/PM marker.
     */
    public static String formatTime(long time, String zone, boolean is24h) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        if (!is24h) {
            dateFormat = new SimpleDateFormat("hh:mm");
        }
        if (zone != null) {
            dateFormat.setTimeZone(TimeZone.getTimeZone(zone));
        }
        return dateFormat.format(time * 1000);
    }

    /**
     * Like formatTime in 12-hour mode but with a marker: time 0 in "UTC" gives "12:00 AM", with
     * the marker text following the default locale.
     */
    public static String formatTimeAmPm(long time, String zone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        if (zone != null) {
            dateFormat.setTimeZone(TimeZone.getTimeZone(zone));
        }
        return dateFormat.format(time * 1000);
    }

    /**
     * Parses the text into a JsonObject, then maps that to WeatherEntity through
     * WeatherEntityTypeToken. Malformed JSON prints a stack trace and returns null.
     */
    public static WeatherEntity parseWeather(String full) {
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(full, JsonObject.class);
            return gson.fromJson(jsonObject, new WeatherEntityTypeToken().getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing unless some view has focus; hiding uses that view's window token, while showing
     * toggles the soft input.
     */
    public static void toggleKeyboard(Activity activity, boolean show) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            if (show) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
}
