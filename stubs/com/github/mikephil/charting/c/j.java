// Stand-in for MPAndroidChart's legend orientation enum (obfuscated name c.j).
package com.github.mikephil.charting.c;

public enum j {
    HORIZONTAL
}
