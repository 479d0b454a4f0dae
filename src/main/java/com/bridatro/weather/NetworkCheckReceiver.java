/*
 * Broadcast receiver that checks connectivity on each broadcast and steers the activity by the
 * result. When connected, it closes any open network dialog and initializes ads. It then requests
 * location by IP if no address is saved while current location is enabled, and otherwise reloads
 * addresses. When offline, it dismisses the progress dialog and shows a toast.
 */
package com.bridatro.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.util.WeatherUtils;

import java.lang.reflect.Type;

/**
 * Broadcast receiver that checks the network connection when triggered.
 * Reloads weather data or dismisses dialogs depending on the connection state.
 */
class NetworkCheckReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NetworkCheckReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts as offline, so if the connectivity check throws, the offline branch runs.
        boolean isConnected = false;
        try {
            isConnected = WeatherUtils.isNetworkConnected(activity);
        } catch (Exception ignore) {
        }
        try {
            if (isConnected) {
                // isShowing keeps dismiss from running on a dialog that was created but is not
                // shown.
                if (activity.networkDialog != null && activity.networkDialog.isShowing()) {
                    activity.networkDialog.dismiss();
                }
                Type type = new NetworkAddressTypeToken(this).getType();
                activity.initAds();
                boolean currentLocationEnabled = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", activity);
                Address currentAddress = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", type,
                        activity);

                // Example: current location on and nothing saved under KEY_OBJECT_ADDRESS leads to
                // an IP lookup; every other combination reloads addresses.
                if (currentAddress == null && currentLocationEnabled) {
                    activity.requestLocationIp(true);
                } else {
                    activity.reloadAddresses();
                }
            } else {
                activity.dismissProgressDialog();
                Toast.makeText(activity.getContext(), activity.getContext().getString(R.string.network_not_found), Toast.LENGTH_LONG).show();

            }
        } catch (Exception ignored) {
        }
    }
}
