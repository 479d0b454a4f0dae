// Stand-in for MPAndroidChart's XAxis (obfuscated name c.p).
package com.github.mikephil.charting.c;

public class p extends a {
}
