// Stand-in for MPAndroidChart's LineDataSet (obfuscated name d.m): keeps its entries and style.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.c.s;
import com.github.mikephil.charting.e.f;
import com.github.mikephil.charting.g.b.e;

import java.util.ArrayList;
import java.util.List;

public class m implements e {
    public final List<j> values = new ArrayList<>();
    public final String label;
    public s axis = s.LEFT;
    public n mode = n.LINEAR;
    public f formatter;
    public int color, circleColor, fillColor, fillAlpha = 85, highlightColor, valueTextColor = 0xFF000000;
    public float lineWidth = 1f, circleRadius = 4f, valueTextSize = 17f;
    public boolean visible = true, drawValues = true, drawCircles = true, drawCircleHole = true, drawFilled;

    public m(List<j> entries, String label) {
        values.addAll(entries);
        this.label = label;
        color = circleColor = fillColor = com.github.mikephil.charting.j.a_2.a();
    }

    public void a(List<j> entries) {
        values.clear();
        values.addAll(entries);
    }

    public void C() {
        values.clear();
    }

    public int F() {
        return color;
    }

    public void a(s axis) {
        this.axis = axis;
    }

    public void a(n mode) {
        this.mode = mode;
    }

    public void a(f formatter) {
        this.formatter = formatter;
    }

    public void a(int color) {
        highlightColor = color;
    }

    public void a(float size) {
        valueTextSize = size;
    }

    public void b(int color) {
        valueTextColor = color;
    }

    public void c(int color) {
        this.color = color;
    }

    public void h(int color) {
        circleColor = color;
    }

    public void i(int color) {
        fillColor = color;
    }

    public void j(int alpha) {
        fillAlpha = alpha;
    }

    public void f(float width) {
        lineWidth = width;
    }

    public void e(float radius) {
        circleRadius = radius;
    }

    public void b(boolean draw) {
        drawValues = draw;
    }

    public void c(boolean visible) {
        this.visible = visible;
    }

    public void d(boolean draw) {
        drawCircles = draw;
    }

    public void e(boolean draw) {
        drawCircleHole = draw;
    }

    public void f(boolean draw) {
        drawFilled = draw;
    }
}
