/*
 * Single callback, fired by UnlockBar when the handle reaches the right end.
 */
package com.bridatro.weather.weather;

public interface OnUnlockListener {
    void onUnlock();
}
