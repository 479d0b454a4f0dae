/*
 * Click listener that ends MyLocationActivity through finishWithResult rather than a plain finish.
 * The clicked view is not used.
 */
package com.bridatro.weather.activities;

import android.view.View;

/**
 * Handler for the toolbar's back arrow. All the work happens in finishWithResult.
 */
class MyLocationBackClickListener implements View.OnClickListener {
    final MyLocationActivity activity;

    MyLocationBackClickListener(MyLocationActivity myLocationActivity) {
        this.activity = myLocationActivity;
    }

    public void onClick(View v) {
        this.activity.finishWithResult();
    }
}
