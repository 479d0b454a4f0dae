package com.bridatro.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dismisses the progress dialog, moves the pager to the second page when there
 * are at least two addresses, and reloads the addresses.
 */
class MainPagerReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainPagerReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgressDialog();
        // Page index 1 is set only when at least two addresses exist, and never before the pager
        // has been created.
        if (activity.viewPager != null && activity.addresses.size() >= 2) {
            activity.viewPager.setCurrentItem(1);
        }
        activity.reloadAddresses();
    }
}
