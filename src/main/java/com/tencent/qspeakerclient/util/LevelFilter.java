/*
 * Bit test: true when every bit of lv is also set in value, so 6 with 2 gives true and 6 with 5
 * gives false.
 */
package com.tencent.qspeakerclient.util;

public class LevelFilter {

    public static final boolean hasFlag(int value, int lv){
        return ((value&lv) == lv);
    }

}
