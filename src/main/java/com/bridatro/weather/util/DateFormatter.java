/*
 * Formats instants with Joda-Time in a fixed UTC offset given in milliseconds. Output uses a
 * caller's pattern, the device locale's medium date style, or a pattern localized to the device
 * locale. Every method logs and returns an empty string when anything throws, such as a rejected
 * pattern or offset, or a null context.
 */
package com.bridatro.weather.util;

import android.content.Context;
import android.os.Build;

import com.utility.DebugLog;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateFormatter {

    public static String formatTime(long timestamp, int offset, String format) {
        String result = "";

        try {
            DateTimeFormatter formatter = DateTimeFormat.forPattern(format);
            DateTimeZone timeZone = DateTimeZone.forOffsetMillis(offset);
            // Example: timestamp 0, offset 3600000 and pattern "HH:mm" give "01:00"; an offset of
            // 24 hours or more throws and yields "".
            DateTime dateTime = new DateTime(timestamp, timeZone);
            result = formatter.print(dateTime);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return result;
    }

    public static String formatCurrentTime(int offset, String format) {
        String result = "";
        try {
            DateTimeFormatter formatter = DateTimeFormat.forPattern(format);
            DateTimeZone timeZone = DateTimeZone.forOffsetMillis(offset);
            // Same as formatTime, with the current system clock as the instant.
            DateTime dateTime = new DateTime(System.currentTimeMillis(), timeZone);
            result = formatter.print(dateTime);
        } catch (Exception e) {
            DebugLog.loge(e);
        }

        return result;
    }

    public static String formatLocalizedStyle(long timestamp, int offset, Context context) {
        String result = "";

        try {
            // From Android N the first entry of the configured locale list is used; older versions
            // have only the single locale field.
            Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getResources().getConfiguration().getLocales().get(0) : context.getResources().getConfiguration().locale;

            DateTimeZone timeZone = DateTimeZone.forOffsetMillis(offset);
            DateTime dateTime = new DateTime(timestamp, timeZone);
            // Style "M-" means a medium-length date with no time part.
            result = DateTimeFormat.forStyle("M-").withLocale(locale).print(dateTime);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return result;
    }

    public static String formatLocalizedPattern(long timestamp, int offset, String pattern, Context context) {
        String result = "";

        try {
            Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getResources().getConfiguration().getLocales().get(0) : context.getResources().getConfiguration().locale;

            // Month and day names in the pattern come out in the device language.
            DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern).withLocale(locale);
            DateTimeZone timeZone = DateTimeZone.forOffsetMillis(offset);
            DateTime dateTime = new DateTime(timestamp, timeZone);
            result = formatter.print(dateTime);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return result;
    }
}
