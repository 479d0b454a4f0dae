/*
 * Gives Gson the generic Settings type for reading JSON, and keeps the NavigationDrawerFragment
 * that created it in a final field.
 */
package com.bridatro.weather.fragments;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.Settings;

/**
 * Subclassing TypeToken lets Gson keep the Settings type at runtime for deserialization.
 */
class DrawerSettingsTypeToken extends TypeToken<Settings> {
    final NavigationDrawerFragment fragment;

    DrawerSettingsTypeToken(NavigationDrawerFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
