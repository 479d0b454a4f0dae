/*
 * Throttled click handler that acts only while the navigation drawer is closed. When online it
 * opens MyLocationActivity for a result; otherwise it shows the no-network dialog.
 */
package com.bridatro.weather;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.bridatro.weather.activities.MyLocationActivity;
import com.bridatro.weather.fragments.NavigationDrawerFragment;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.ThrottledClickListener;

class LocationButtonListener extends ThrottledClickListener {
    final MainActivity activity;

    LocationButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // A click while the drawer is open is ignored entirely, with no network check and no
        // dialog.
        if (!NavigationDrawerFragment.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            if (WeatherUtils.isNetworkConnected(activity)) {
                Intent intent = new Intent(activity, MyLocationActivity.class);
                // Request code 110 lets the activity tell this result apart in onActivityResult.
                activity.startActivityForResult(intent, 110);
                // Keeps the drawer from being swiped open while the location screen is up; the
                // lock stays until other code changes the lock mode.
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                activity.showNoNetworkDialog();
            }
        }
    }
}
