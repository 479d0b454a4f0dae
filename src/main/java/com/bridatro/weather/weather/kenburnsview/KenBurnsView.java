/*
 * An ImageView with no behaviour of its own, created only through the two-argument constructor
 * that layout inflation uses.
 */
package com.bridatro.weather.weather.kenburnsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The lock screen's background image.
 */
public class KenBurnsView extends ImageView {

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
