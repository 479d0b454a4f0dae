// Stand-in for MPAndroidChart's LineDataSet.Mode (obfuscated name d.n).
package com.github.mikephil.charting.d;

public enum n {
    LINEAR, CUBIC_BEZIER
}
