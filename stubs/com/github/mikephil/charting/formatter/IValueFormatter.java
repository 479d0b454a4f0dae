// Stand-in for MPAndroidChart's value formatter interface (obfuscated name e.f).
package com.github.mikephil.charting.e;

import com.github.mikephil.charting.d.j;
import com.github.mikephil.charting.j.l;

public interface f {
    String a(float value, j entry, int dataSetIndex, l viewPortHandler);
}
