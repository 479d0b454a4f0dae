/*
 * Receives the Screen to open; NavigationMenuRadar may pass null.
 */
package com.bridatro.weather.fragments;

import com.bridatro.weather.util.Screen;

public interface NavigationCallback {
    void onNavigate(Screen screen);
}
