// Stand-in for MPAndroidChart's Legend (obfuscated name c.e): keeps its settings.
package com.github.mikephil.charting.c;

public class e extends b {
    h form;
    l verticalAlignment;
    i horizontalAlignment;
    j orientation;
    boolean drawInside;

    public void a(h form) {
        this.form = form;
    }

    public void a(l alignment) {
        verticalAlignment = alignment;
    }

    public void a(i alignment) {
        horizontalAlignment = alignment;
    }

    public void a(j orientation) {
        this.orientation = orientation;
    }

    public void a(boolean inside) {
        drawInside = inside;
    }
}
