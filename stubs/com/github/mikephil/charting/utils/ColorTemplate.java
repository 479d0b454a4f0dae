// Stand-in for MPAndroidChart's colour template (obfuscated name j.a_2).
package com.github.mikephil.charting.j;

import android.graphics.Color;

public class a_2 {

    /** The holo blue of the chart templates. */
    public static int a() {
        return Color.rgb(51, 181, 229);
    }
}
