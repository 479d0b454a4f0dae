// Stand-in for MPAndroidChart's axis dependency of a data set enum (obfuscated name c.s).
package com.github.mikephil.charting.c;

public enum s {
    LEFT
}
