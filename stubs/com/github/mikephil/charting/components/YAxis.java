// Stand-in for MPAndroidChart's YAxis (obfuscated name c.r): its bounds scale the chart's y values.
package com.github.mikephil.charting.c;

public class r extends a {
    public float min = Float.NaN, max = Float.NaN;
    boolean drawLabels = true;
    boolean drawZeroLine;

    public void a(float min) {
        this.min = min;
    }

    public void b(float max) {
        this.max = max;
    }

    public void c(boolean draw) {
        drawLabels = draw;
    }

    public void e(boolean draw) {
        drawZeroLine = draw;
    }
}
