/*
 * Click listener for the toolbar navigation icon that hands every click to MainActivity's
 * back-navigation handling and ignores the clicked view.
 */
package com.bridatro.weather;

import android.view.View;

class ToolbarNavigationListener implements View.OnClickListener {
    final MainActivity activity;

    ToolbarNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click only delegates to the activity's back-navigation handler.
        activity.handleBackNavigation();
    }
}
