package com.bridatro.weather.fragments;

import android.content.DialogInterface;

/**
 * Confirming re-checks the lock screen toggle, setting skipLockScreenToggle first as
 * LockScreenReceiver does.
 */
class LockScreenConfirmListener
        implements android.content.DialogInterface.OnClickListener {

    final NavigationDrawerFragment fragment;

    LockScreenConfirmListener(NavigationDrawerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.skipLockScreenToggle = true;
        fragment.lockScreenToggle.setChecked(true);
    }
}
