// Stand-in for MPAndroidChart's ComponentBase: enabled flag and text style.
package com.github.mikephil.charting.components;

public class ComponentBase {
    boolean enabled = true;
    float textSize = 10f;
    int textColor;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stored unconverted; the library converts dp to pixels.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
