package com.bridatro.weather;

import android.content.Intent;
import android.view.View;

import com.bridatro.weather.service.LocationService;
import com.bridatro.weather.util.WeatherUtils;

class StartServiceClickListener implements View.OnClickListener {
    final MainActivity activity;

    StartServiceClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles the click event for service start button.
     *
     * <p>This method checks network connectivity and location permissions before
     * starting the {@link LocationService}. If necessary, it prompts the user
     * to enable GPS or requests the location permission.</p>
     *
     * @param view The clicked view.
     */
    @Override
    public void onClick(View view) {
        // Cleared on every click, even offline, so PagerSetupRunnable will not push the result to
        // a widget.
        activity.hasWidget = false;
        // The network is checked first, so offline users never see the permission request or a
        // started service.
        if (WeatherUtils.isNetworkConnected(activity)) {
            if (activity.hasLocationPermission()) {
                // Start location service if permissions are granted
                activity.startService(new Intent(activity, LocationService.class));

                // The service is already running even when GPS is off. The dialog only asks the
                // user to turn GPS on.
                if (activity.isGpsEnabled()) {
                    // Show a progress dialog if GPS is enabled
                    activity.showProgressDialog(activity.getString(R.string.alert_detecting_data));
                } else {
                    // Prompt the user to enable GPS
                    activity.showGpsDialog();
                }
            } else {
                // Request location permissions if not granted
                activity.requestLocationPermission();
            }
        } else {
            // Show a dialog indicating no network connectivity
            activity.showNoNetworkDialog();
        }
    }
}
