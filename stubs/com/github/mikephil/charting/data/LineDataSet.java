// Stand-in for MPAndroidChart's LineDataSet: keeps its entries and style.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    /** How the line is drawn between entries. */
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    public final List<Entry> values = new ArrayList<>();
    public final String label;
    public AxisDependency axis = AxisDependency.LEFT;
    public Mode mode = Mode.LINEAR;
    public IValueFormatter formatter;
    public int color, circleColor, fillColor, fillAlpha = 85, highlightColor, valueTextColor = 0xFF000000;
    public float lineWidth = 1f, circleRadius = 4f, valueTextSize = 17f;
    public boolean visible = true, drawValues = true, drawCircles = true, drawCircleHole = true, drawFilled;

    public LineDataSet(List<Entry> entries, String label) {
        values.addAll(entries);
        this.label = label;
        color = circleColor = fillColor = ColorTemplate.getHoloBlue();
    }

    public void setValues(List<Entry> entries) {
        values.clear();
        values.addAll(entries);
    }

    public void clear() {
        values.clear();
    }

    public int getColor() {
        return color;
    }

    public void setAxisDependency(AxisDependency axis) {
        this.axis = axis;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setHighLightColor(int color) {
        highlightColor = color;
    }

    /**
     * Kept as given and drawn as pixels; the library converts the size from dp.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    /**
     * The library bounds and converts the width; here it is kept as given and multiplied by the
     * density when drawn.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    /**
     * Stored only; circles are always drawn without holes.
     */
    public void setDrawCircleHole(boolean draw) {
        drawCircleHole = draw;
    }

    public void setDrawFilled(boolean draw) {
        drawFilled = draw;
    }
}
