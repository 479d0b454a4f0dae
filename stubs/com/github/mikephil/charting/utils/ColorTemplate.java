// Stand-in for MPAndroidChart's colour template ColorTemplate.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** The holo blue of the chart templates. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
