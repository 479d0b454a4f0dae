// Stand-in for the maker's library (com.tohsoft.lib, obfuscated) start-up call: does nothing.
package com.tohsoft.lib;

import android.content.Context;

public class b_2 {

    public static void a(Context context) {
    }
}
