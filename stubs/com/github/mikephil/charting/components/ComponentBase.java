// Stand-in for MPAndroidChart's component base (obfuscated name c.b): enabled flag and text style.
package com.github.mikephil.charting.c;

public class b {
    boolean enabled = true;
    float textSize = 10f;
    int textColor;

    public void d(boolean enabled) {
        this.enabled = enabled;
    }

    public void e(float size) {
        textSize = size;
    }

    public void b(int color) {
        textColor = color;
    }
}
