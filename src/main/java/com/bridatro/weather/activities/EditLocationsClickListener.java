/*
 * Click listener that switches MyLocationActivity into delete mode. It holds a reference to the
 * activity and ignores the clicked view.
 */
package com.bridatro.weather.activities;

import android.view.View;

/**
 * Handler for the edit icon. All the work happens in enterDeleteMode.
 */
class EditLocationsClickListener implements View.OnClickListener {
    final MyLocationActivity activity;

    EditLocationsClickListener(MyLocationActivity myLocationActivity) {
        this.activity = myLocationActivity;
    }

    public void onClick(View v) {
        this.activity.enterDeleteMode();
    }
}
