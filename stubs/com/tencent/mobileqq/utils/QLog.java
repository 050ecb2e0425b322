/*
 * Stand-in for com.tencent.mobileqq.utils.QLog, the logging class of the QQ libraries that the
 * speaker SDK was built with; that library is not available. It writes to android.util.Log and
 * hands each line to the callback the app registers through TDAppsdk.setLogFunction. The level
 * argument every caller passes is 2, the "color" level that isColorLevel reports as enabled.
 */
package com.tencent.mobileqq.utils;

import android.util.Log;

import com.tencent.device.appsdk.TDAppsdk;

public class QLog {

    private static volatile TDAppsdk.ILogFunctionCallback sLogFunction;

    public static void setLogFunction(TDAppsdk.ILogFunctionCallback callback) {
        sLogFunction = callback;
    }

    /**
     * Whether detailed (level 2) lines are wanted: when the app takes the log through its callback
     * or Android logs the debug priority for the "QLog" tag.
     */
    public static boolean isColorLevel() {
        return sLogFunction != null || Log.isLoggable("QLog", Log.DEBUG);
    }

    public static void d(String tag, int level, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, int level, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, int level, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, int level, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /**
     * The callback gets the android.util.Log priority of the line.
     */
    private static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg == null ? "null" : msg);
        TDAppsdk.ILogFunctionCallback callback = sLogFunction;
        if (callback != null) {
            callback.onLog(priority, tag, msg);
        }
    }
}
