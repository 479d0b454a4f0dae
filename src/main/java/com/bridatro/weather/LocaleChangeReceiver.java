/*
 * Receiver that marks MainActivity as needing a restart. The activity reads needsRestart
 * elsewhere, and the broadcast's action and extras play no part.
 */
package com.bridatro.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A {@link android.content.BroadcastReceiver} that sets the main activity's
 * {@code needsRestart} flag when it receives a broadcast.
 */
class LocaleChangeReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LocaleChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only sets the flag. Nothing in this receiver clears it, so repeated broadcasts have no
        // further effect.
        activity.needsRestart = true;
    }
}
