// Stand-in for MPAndroidChart's LineData: the chart's list of data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> sets = new ArrayList<>();
    boolean highlightEnabled = true;

    /**
     * Every set must be a LineDataSet here: the chart and the value-text setters cast to it.
     */
    public LineData(ILineDataSet... dataSets) {
        sets.addAll(Arrays.asList(dataSets));
    }

    public List<ILineDataSet> getDataSets() {
        return sets;
    }

    public int getDataSetCount() {
        return sets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return sets.get(index);
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** Value text colour of every set. */
    public void setValueTextColor(int color) {
        for (ILineDataSet set : sets) {
            ((LineDataSet) set).setValueTextColor(color);
        }
    }

    /** Value text size of every set. */
    public void setValueTextSize(float size) {
        for (ILineDataSet set : sets) {
            ((LineDataSet) set).setValueTextSize(size);
        }
    }

    /** Data changed: nothing is cached here. */
    public void notifyDataChanged() {
    }
}
