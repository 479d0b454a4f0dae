/*
 * Single-method callback that reports a changed position as an int.
 */
package com.bridatro.weather.fragments;

public interface IndexCallback {
    void onIndexChanged(int position);
}
