package com.tencent.qspeakerclient.util;

/**
 * The name the smart-home screens log through; it writes with LogUtil.
 */
public class Logger {

    public static void log(String tag, String msg) {
        LogUtil.info(tag, msg);
    }
}
