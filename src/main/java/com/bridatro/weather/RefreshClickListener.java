package com.bridatro.weather;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click only delegates to the activity's back-navigation handler.
        activity.handleBackNavigation();
    }
}
