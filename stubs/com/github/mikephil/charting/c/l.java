// Stand-in for MPAndroidChart's legend vertical alignment enum (obfuscated name c.l).
package com.github.mikephil.charting.c;

public enum l {
    BOTTOM
}
