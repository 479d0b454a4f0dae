// Stand-in for MPAndroidChart's axis base (obfuscated name c.a): grid line and axis line flags.
package com.github.mikephil.charting.c;

public class a extends b {
    boolean drawGridLines = true;
    boolean drawAxisLine = true;

    public void a(boolean draw) {
        drawGridLines = draw;
    }

    public void b(boolean draw) {
        drawAxisLine = draw;
    }
}
