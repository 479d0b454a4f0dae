/*
 * On each click, hands the owner's mainActivity to AppActions.shareApp; the clicked view is
 * ignored.
 */
package com.bridatro.weather.fragments;

import android.view.View;

import com.bridatro.weather.util.AppActions;

class ShareClickListener implements View.OnClickListener {
    final WeatherHomeFragment owner;

    ShareClickListener(WeatherHomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        AppActions.shareApp(owner.mainActivity);
    }
}
