package com.bridatro.weather.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridatro.weather.database.PreferenceHelper;

/**
 * Resyncs both toggles from stored preferences when the broadcast arrives. skipLockScreenToggle is
 * set before the toggles change.
 */
class LockScreenReceiver extends BroadcastReceiver {
    final NavigationDrawerFragment fragment;

    LockScreenReceiver(NavigationDrawerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.skipLockScreenToggle = true;
        // KEY_LOCK_SCREEN is stored as a boolean, KEY_NOTIFICATION as a string; anything but "true"
        // (any case), including null, reads as false.
        fragment.lockScreenToggle.setChecked
                (PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", fragment.getActivity()));
        fragment.alarmToggle.setChecked
                (Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", fragment.getActivity())));
    }
}
