// Stand-in for Google Maps' MapsInitializer: nothing to initialize.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    /**
     * Does nothing here; the real call readies classes such as CameraUpdateFactory.
     */
    public static void initialize(Context context) {
    }
}
