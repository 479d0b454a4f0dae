package com.bridatro.weather;

import android.view.View;
import android.widget.Toast;

import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.AdConfig;

class LockScreenClickListener implements View.OnClickListener {
    final MainActivity activity;

    LockScreenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles toggling of the lock screen preference.
     *
     * <p>When the lock screen is off, enables it (asking for the overlay permission
     * first if needed) and starts the lock screen service. When it is on, shows
     * the dialog for turning it off.</p>
     *
     * @param v The clicked view.
     */
    @Override
    public void onClick(View v) {
        // The preference is read again on each click rather than trusting the cached field.
        activity.lockScreenEnabled = PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", activity.getContext());
        // The drawer toggle's touch flag is cleared on every click, before either branch runs.
        AdConfig.lockToggleTouched = false;

        if (!activity.lockScreenEnabled) {
            if (WeatherUtils.canDrawOverlays(activity)) {
                // Enable lock screen preference
                PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, activity.getContext());
                activity.lockImage.setImageResource(R.drawable.ic_lock_home);
                activity.lockResultListener.onResult(true, "LOCK_HOME");
                Toast.makeText(activity.getContext(), R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
                // The preference, icon and listener are all updated before the service starts.
                activity.startLockScreenService();
            } else {
                // Without overlay permission, this branch saves nothing and only requests the
                // permission.
                WeatherUtils.requestOverlayPermission(activity);
            }
        } else {
            activity.showLockScreenOffDialog();
        }
    }
}
