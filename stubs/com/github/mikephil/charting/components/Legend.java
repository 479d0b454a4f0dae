// Stand-in for MPAndroidChart's Legend: keeps its settings.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /**
     * Each enum holds one constant here, where the library has more; the settings are kept, but no
     * legend is drawn.
     */
    public enum LegendForm {
        CIRCLE
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    LegendForm form;
    LegendVerticalAlignment verticalAlignment;
    LegendHorizontalAlignment horizontalAlignment;
    LegendOrientation orientation;
    boolean drawInside;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setDrawInside(boolean inside) {
        drawInside = inside;
    }
}
