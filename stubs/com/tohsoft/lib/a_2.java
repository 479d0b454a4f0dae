// Stand-in for the maker's library (com.tohsoft.lib, obfuscated): never shows its own exit screen.
package com.tohsoft.lib;

import android.content.Context;

public class a_2 {

    /** Answers false, so the app's own exit dialog runs. */
    public static boolean a(Context context, int type, String email, String appName) {
        return false;
    }
}
