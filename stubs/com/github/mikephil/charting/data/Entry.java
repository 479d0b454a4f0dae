// Stand-in for MPAndroidChart's Entry: one x/y point.
package com.github.mikephil.charting.data;

public class Entry {
    /**
     * Immutable here; library entries have setters.
     */
    public final float x, y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
