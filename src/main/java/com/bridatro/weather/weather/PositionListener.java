/*
 * Callback reporting a view together with its new position.
 */
package com.bridatro.weather.weather;

import android.view.View;

public interface PositionListener {
    void onPositionChanged(View view, int position);
}
