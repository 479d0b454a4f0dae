// Stand-in for MPAndroidChart's YAxis: its bounds scale the chart's y values.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The axis a data set is plotted against. */
    public enum AxisDependency {
        /**
         * Only LEFT here; the library also has RIGHT.
         */
        LEFT
    }

    public float min = Float.NaN, max = Float.NaN;
    boolean drawLabels = true;
    boolean drawZeroLine;

    public void setAxisMinimum(float min) {
        this.min = min;
    }

    public void setAxisMaximum(float max) {
        this.max = max;
    }

    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }

    public void setDrawZeroLine(boolean draw) {
        drawZeroLine = draw;
    }
}
