/*
 * Touch listener that turns any touch on the unlock bar into the unlock listener's first action.
 * It pairs with UnlockBarListener, which fires the second action on unlock.
 */
package com.bridatro.weather.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports any touch to the unlock listener, without
 * consuming the event.
 */
class UnlockBarTouchListener implements View.OnTouchListener {

    final WeatherPagerAdapter adapter;

    UnlockBarTouchListener(WeatherPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Unlike UnlockBarListener there is no null check, so unlockListener must exist.
        adapter.unlockListener.onFirstAction();
        // Returning false leaves the event unconsumed, so the view and its parents can still
        // handle it.
        return false;
    }
}
