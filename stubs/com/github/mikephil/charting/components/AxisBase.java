// Stand-in for MPAndroidChart's AxisBase: grid line and axis line flags.
package com.github.mikephil.charting.components;

/**
 * These flags are kept but never drawn.
 */
public class AxisBase extends ComponentBase {
    boolean drawGridLines = true;
    boolean drawAxisLine = true;

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }
}
