/*
 * On the unlock broadcast, syncs the lock screen and daily alarm toggles with the stored
 * preferences. The skip flag covers only the lock toggle; an alarm toggle change still runs
 * NotificationToggleListener, which schedules or cancels the alarms.
 */
package com.bridatro.weather.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridatro.weather.database.PreferenceHelper;

class UnlockReceiver extends BroadcastReceiver {
   final NavigationMenuRadar radar;

    UnlockReceiver(NavigationMenuRadar radar) {
        this.radar = radar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        radar.skipLockScreenToggle = true;
        radar.lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context));
        radar.alarmToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", context)));
    }
}
