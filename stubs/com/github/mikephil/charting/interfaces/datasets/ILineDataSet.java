// Stand-in for MPAndroidChart's line data set interface ILineDataSet.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Empty marker here.
 */
public interface ILineDataSet {
}
