package com.bridatro.weather.fragments;

import android.widget.CompoundButton;

import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.weather.AdConfig;

/**
 * When rememberSettings is false the listener does nothing. The setting is stored as the string
 * "true" or "false".
 */
class DistanceCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment fragment;
    final boolean rememberSettings;

    DistanceCheckListener(NavigationDrawerFragment fragment, boolean rememberSettings) {
        super();
        this.fragment = fragment;
        this.rememberSettings = rememberSettings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (rememberSettings) {
            if (isChecked) {
                PreferenceHelper.saveStringSPR("KEY_DISTANCE", "true", fragment.getActivity());
            } else {
                PreferenceHelper.saveStringSPR("KEY_DISTANCE", "false", fragment.getActivity());
            }
            // Telling distanceUnitListeners redraws what was built with the old distance unit.
            AdConfig.distanceUnitListeners.notifyChanged();
        }
    }
}
