/*
 * Broadcast receiver that sets the activity's lock icon to match the stored KEY_LOCK_SCREEN
 * preference. It then calls the static drawer fragment's onResume.
 */
package com.bridatro.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridatro.weather.database.PreferenceHelper;

/**
 * Updates the lock icon from the saved lock screen preference
 * and refreshes the navigation drawer fragment.
 */
class LockScreenReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LockScreenReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference is read through the broadcast's context, so the icon follows the value
        // last saved, even when another component wrote it.
        if (PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
            activity.lockImage.setImageResource(R.drawable.ic_lock_home);
        } else {
            activity.lockImage.setImageResource(R.drawable.ic_unlock_home);
        }
        // The static drawer fragment can be null; skipping the call avoids a NullPointerException.
        if (MainActivity.drawerFragment != null) {
            MainActivity.drawerFragment.onResume();
        }
    }
}
