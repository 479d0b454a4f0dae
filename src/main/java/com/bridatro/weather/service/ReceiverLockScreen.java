/*
 * Receiver that decides whether the lock screen runs after a broadcast. With phone-state
 * permission it first records the call state. Then, on screen-on or boot completion, with network,
 * no ringing or active call and the lock-screen option on, it restarts the LockScreen service;
 * otherwise it stops the lock screen.
 */
package com.bridatro.weather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.util.PermissionHelper;
import com.bridatro.weather.util.WeatherUtils;
import com.utility.DebugLog;

public class ReceiverLockScreen extends BroadcastReceiver {

    /**
     * Updated only when phone-state permission is held; otherwise they keep earlier values, false
     * for a new receiver.
     */
    public volatile boolean isRinging = false;
    public volatile boolean isOffHook = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PermissionHelper.getInstance().hasPhoneStatePermission(context)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    DebugLog.loge("CALL_STATE_RINGING");
                    isRinging = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    DebugLog.loge("CALL_STATE_OFFHOOK");
                    isOffHook = true;
                    isRinging = false;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    DebugLog.loge("CALL_STATE_IDLE");
                    isRinging = false;
                    isOffHook = false;
                    break;
            }
        }
        if (WeatherUtils.isNetworkConnected(context) &&
                (action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_BOOT_COMPLETED)) &&
                (!isOffHook) && (!isRinging) &&
                PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
            try {
                Intent intentService = new Intent(context, LockScreen.class);
                // Stopping first means the start creates the service again, so its onCreate
                // rebuilds the view and reloads weather.
                context.stopService(intentService);
                intentService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startService(intentService);
            } catch (Exception e) {
                DebugLog.loge(e);
            }

        } else {
            // Reached for any other action or any failed condition above.
            WeatherUtils.stopLockScreen(context);
        }
    }
}
