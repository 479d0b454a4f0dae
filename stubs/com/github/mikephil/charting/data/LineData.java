// Stand-in for MPAndroidChart's LineData (obfuscated name d.l): the chart's list of data sets.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.g.b.e;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class l {
    private final List<e> sets = new ArrayList<>();
    boolean highlightEnabled = true;

    public l(e... dataSets) {
        sets.addAll(Arrays.asList(dataSets));
    }

    public List<e> i() {
        return sets;
    }

    public int d() {
        return sets.size();
    }

    public e a(int index) {
        return sets.get(index);
    }

    public void a(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** Value text colour of every set. */
    public void b(int color) {
        for (e set : sets) {
            ((m) set).b(color);
        }
    }

    /** Value text size of every set. */
    public void a(float size) {
        for (e set : sets) {
            ((m) set).a(size);
        }
    }

    /** Data changed: nothing is cached here. */
    public void b() {
    }
}
