package com.bridatro.weather.fragments;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.Settings;

/**
 * Subclassing TypeToken lets Gson keep the Settings type at runtime for deserialization.
 */
class SettingsTypeToken2 extends TypeToken<Settings> {
    final NavigationDrawerFragment fragment;

    SettingsTypeToken2(NavigationDrawerFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
