// Stand-in for MPAndroidChart's legend form enum (obfuscated name c.h).
package com.github.mikephil.charting.c;

public enum h {
    CIRCLE
}
