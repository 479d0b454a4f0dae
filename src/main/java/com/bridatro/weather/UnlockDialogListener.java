package com.bridatro.weather;

import android.content.DialogInterface;

import com.bridatro.weather.database.PreferenceHelper;

class UnlockDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UnlockDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Turns the lock screen off.
     *
     * <p>Disables the lock screen preference, updates the UI to reflect this change
     * and stops the lock screen service.</p>
     *
     * @param dialog The dialog that was clicked.
     * @param which  The button that was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Undoes the enable path in order: preference, icon, listener callback with "LOCK_HOME",
        // then the service stops.
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, activity.getContext());
        activity.lockImage.setImageResource(R.drawable.ic_unlock_home);
        activity.lockResultListener.onResult(false, "LOCK_HOME");
        activity.stopLockScreenService();
    }
}
