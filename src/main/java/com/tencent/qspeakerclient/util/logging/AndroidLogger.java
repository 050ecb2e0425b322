package com.tencent.qspeakerclient.util.logging;

import com.tencent.qspeakerclient.core.GlobalContext;

/**
 * The sink of LogUtil's default delegate. Once a FileTracer is set (FileTracer.setInstance), each
 * line goes through it to the rolling log files and to Android's log; before that it goes to
 * Android's log alone through LogHub. Levels are those LogHub maps: 2 debug, 4 info, 8 warn,
 * 16 error.
 */
public final class AndroidLogger {

    /**
     * FileTracer's class setup needs the global context, so it is not touched before the context
     * is set.
     */
    private static volatile boolean sContextReady = false;

    private AndroidLogger() {
    }

    public static void debug(String tag, String msg) {
        trace(2, tag, msg);
    }

    public static void info(String tag, String msg) {
        trace(4, tag, msg);
    }

    public static void warn(String tag, String msg) {
        trace(8, tag, msg);
    }

    public static void error(String tag, String msg) {
        trace(16, tag, msg);
    }

    private static void trace(int level, String tag, String msg) {
        FileTracer fileTracer = isContextReady() ? FileTracer.instance : null;
        if (fileTracer != null) {
            fileTracer.trace(level, tag, msg, null);
        } else {
            LogHub.INSTANCE.log(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, null);
        }
    }

    private static boolean isContextReady() {
        if (!sContextReady) {
            try {
                GlobalContext.getContext();
                sContextReady = true;
            } catch (RuntimeException e) {
                return false;
            }
        }
        return true;
    }
}
