package com.bridatro.weather.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.bridatro.weather.weather.AdConfig;

class DrawerTouchListener implements View.OnTouchListener {

    final NavigationDrawerFragment fragment;

    DrawerTouchListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        AdConfig.lockToggleTouched = true;
        // The change this touch makes is the user's: a resync's skip flag left unused must not eat it.
        fragment.skipLockScreenToggle = false;
        return false;
    }
}
