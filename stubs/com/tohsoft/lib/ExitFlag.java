// Stand-in for the maker's library (com.tohsoft.lib) exit flag: a plain static flag.
package com.tohsoft.lib;

public class ExitFlag {
    private static boolean flag;

    public static boolean isSet() {
        return flag;
    }

    public static void set(boolean value) {
        flag = value;
    }
}
