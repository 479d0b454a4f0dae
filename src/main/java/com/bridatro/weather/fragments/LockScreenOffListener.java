/*
 * Runs when the dialog's turn-off button is pressed. It stops ServiceLockScreen, stores
 * KEY_LOCK_SCREEN as false, then reports false under "LOCK_SETTINGS" to the fragment's
 * lockResultListener.
 */
package com.bridatro.weather.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.service.ServiceLockScreen;

class LockScreenOffListener
        implements android.content.DialogInterface.OnClickListener {

    final NavigationDrawerFragment fragment;

    LockScreenOffListener(NavigationDrawerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), ServiceLockScreen.class));
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, fragment.getActivity());
        // Reporting comes after the save, so a listener that reads the preference sees false.
        fragment.lockResultListener.onResult(false, "LOCK_SETTINGS");
    }
}
