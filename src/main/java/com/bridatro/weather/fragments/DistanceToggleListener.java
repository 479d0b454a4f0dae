/*
 * Handles the distance unit toggle in NavigationMenuRadar: when rememberSettings was true at setup
 * it stores KEY_DISTANCE as the string "true" or "false" and then notifies AdConfig's distance
 * unit listeners; otherwise a change is neither saved nor announced.
 */
package com.bridatro.weather.fragments;

import android.widget.CompoundButton;

import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.weather.AdConfig;

class DistanceToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationMenuRadar radar;
    final boolean rememberSettings;

    DistanceToggleListener(NavigationMenuRadar radar, boolean rememberSettings) {
        this.radar = radar;
        this.rememberSettings = rememberSettings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (rememberSettings) {
            if (isChecked) {
                PreferenceHelper.saveStringSPR("KEY_DISTANCE", "true", radar.getActivity());
            } else {
                PreferenceHelper.saveStringSPR("KEY_DISTANCE", "false", radar.getActivity());
            }
            // Runs after the save so listeners that read KEY_DISTANCE see the new value.
            AdConfig.distanceUnitListeners.notifyChanged();

        }
    }
}
