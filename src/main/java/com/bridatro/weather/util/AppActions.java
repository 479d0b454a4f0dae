/*
 * Static launchers for sharing, rating, store search and location settings; each builds an intent
 * and routes it through start.
 */
package com.bridatro.weather.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bridatro.weather.R;

/**
 * Drawer, home and lock-screen actions. NEW_TASK is set on every start, as some callers are
 * services.
 */
public class AppActions {

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The shared store text is built from the running package name, so a renamed package
        // changes what is shared.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser wrapper, not the inner send intent, is the one that gets the new-task flag
        // and is started.
        start(context, Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    public static void rateApp(Context context) {
        // A market URI needs an installed store app to resolve it; otherwise startActivity throws
        // ActivityNotFoundException, and start does not catch it.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    /**
     * Searches the store for the maker's package prefix, e.g. "com.bridatro".
     */
    public static void openMoreApps(Context context) {
        String pkg = context.getPackageName();
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + pkg.substring(0, pkg.lastIndexOf('.')))));
    }

    /**
     * Opens the app's store page, as rateApp does.
     */
    public static void removeAds(Context context) {
        rateApp(context);
    }

    public static void openLocationSettings(Context context) {
        start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private static void start(Context context, Intent intent) {
        // The flag is added to the caller's intent object itself, so a reused Intent keeps it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
