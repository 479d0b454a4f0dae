// Stand-in for MPAndroidChart's view-port handler (obfuscated name j.l): the chart's content area.
package com.github.mikephil.charting.j;

import android.graphics.RectF;

public class l {
    public final RectF content = new RectF();
}
