/*
 * Gson TypeToken subclass whose type is Settings, used by NavigationMenuRadar to read
 * KEY_SETTINGS.
 */
package com.bridatro.weather.fragments;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.Settings;

class SettingsTypeToken extends TypeToken<Settings> {
   final NavigationMenuRadar radar;

    SettingsTypeToken(NavigationMenuRadar radar) {
        this.radar = radar;
    }
}
