// Stand-in for MPAndroidChart's Entry (obfuscated name d.j): one x/y point.
package com.github.mikephil.charting.d;

public class j {
    public final float x, y;

    public j(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
