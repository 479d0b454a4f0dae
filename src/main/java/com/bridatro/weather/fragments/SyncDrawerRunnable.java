/*
 * Hides the drawer indicator on the static drawerToggle, then calls syncState so the toolbar icon
 * updates.
 */
package com.bridatro.weather.fragments;

class SyncDrawerRunnable implements Runnable {
    final NavigationDrawerFragment fragment;

    SyncDrawerRunnable(NavigationDrawerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // drawerToggle is static, so this acts on the toggle last assigned.
        NavigationDrawerFragment.drawerToggle.setDrawerIndicatorEnabled(false);
        NavigationDrawerFragment.drawerToggle.syncState();
    }
}
