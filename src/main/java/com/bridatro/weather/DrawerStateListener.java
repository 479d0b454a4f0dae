package com.bridatro.weather;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer listener to handle view pager state when navigation drawer opens/closes.
 */
class DrawerStateListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Slide progress is ignored. Only the fully opened and fully closed states change the pager.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    /**
     * The pager stays unclickable for the whole time the drawer is open.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        //Disable clicks on the view pager
        activity.viewPager.setClickable(false);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        //Enable clicks on the view pager
        activity.viewPager.setClickable(true);
    }

    /**
     * State changes need no handling here.
     */
    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
