// Stand-in for MPAndroidChart's line data set interface (obfuscated name g.b.e).
package com.github.mikephil.charting.g.b;

public interface e {
}
