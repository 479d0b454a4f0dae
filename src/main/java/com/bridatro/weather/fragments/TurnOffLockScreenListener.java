/*
 * Turn off button of the lock screen off dialog: stops ServiceLockScreen and saves KEY_LOCK_SCREEN
 * as false. The user had already unchecked the toggle to open the dialog, so the toggle is left as
 * it is.
 */
package com.bridatro.weather.fragments;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.service.ServiceLockScreen;

class TurnOffLockScreenListener implements MaterialDialog.SingleButtonCallback {
    final NavigationMenuRadar radar;
    TurnOffLockScreenListener(NavigationMenuRadar radar){
        this.radar = radar;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        radar.getActivity().stopService(new Intent(radar.getActivity(), ServiceLockScreen.class));

        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, radar.getActivity());
    }
}
