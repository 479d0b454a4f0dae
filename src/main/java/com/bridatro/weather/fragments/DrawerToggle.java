/*
 * Links drawer open and close events to the owning NavigationDrawerFragment and rebuilds the
 * activity's options menu after each. Both handlers let the base class run first, then return
 * early when the fragment is not added, so getActivity is not used while it is detached.
 */
package com.bridatro.weather.fragments;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {

    final NavigationDrawerFragment fragment;

    DrawerToggle(NavigationDrawerFragment drawerFragment, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        fragment = drawerFragment;
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        if (!fragment.isAdded())
            return;
        fragment.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        if (!fragment.isAdded())
            return;
        // Checking learnedDrawer first means the preference is written only on the first open for
        // this fragment instance; apply() saves without blocking.
        if (!fragment.learnedDrawer) {
            fragment.learnedDrawer = true;
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("navigation_drawer_learned", true).apply();
        }
        fragment.getActivity().supportInvalidateOptionsMenu();
    }

}
