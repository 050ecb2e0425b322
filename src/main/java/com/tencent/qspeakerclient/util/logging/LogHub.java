/*
 * Singleton tracer that forwards log calls to Android's Log, mapping each level value to a log
 * priority.
 */
package com.tencent.qspeakerclient.util.logging;

import android.util.Log;

public  class  LogHub extends AbstractTracer {

    private LogHub(){};

    public static final LogHub INSTANCE = new LogHub();

    @Override
    protected void doLog(int level, Thread thread, long time, String tag, String msg, Throwable throwable) {
        // Levels 1, 2, 4, 8 and 16 map to verbose, debug, info, warn and error; any other value,
        // including combined bits, prints nothing.
        switch (level) {
            case 1:
                Log.v(tag, msg, throwable);
                break;
            case 2:
                Log.d(tag, msg, throwable);
                break;
            case 4:
                Log.i(tag, msg, throwable);
                break;
            case 8:
                Log.w(tag, msg, throwable);
                break;
            case 16:
                Log.e(tag, msg, throwable);
                break;
            case 32:
                // Level 32 uses ASSERT priority through println, which has no throwable parameter,
                // so the stack trace string is appended to the message.
                Log.println(Log.ASSERT, tag, msg + "\n" + Log.getStackTraceString(throwable));
                break;
        }
    }
}
