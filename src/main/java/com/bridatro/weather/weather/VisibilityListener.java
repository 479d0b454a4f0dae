/*
 * Callback reporting a view and whether it is now visible.
 */
package com.bridatro.weather.weather;

import android.view.View;

public interface VisibilityListener {
    void onVisibilityChanged(View view, boolean isVisible);
}
