// Stand-in for MPAndroidChart's legend horizontal alignment enum (obfuscated name c.i).
package com.github.mikephil.charting.c;

public enum i {
    LEFT
}
