/*
 * Static logging front end that forwards tagged messages to one shared LogProxy. Until setLogProxy
 * installs a proxy, every call is silently dropped. The Error overloads forward only the error's
 * message text.
 */
package tv.danmaku.ijk.media.player;

import com.tencent.qqmusiccommon.util.NLog;

public class MLog {
    /**
     * This stays null until setLogProxy runs, and while it is null every logging method below does
     * nothing.
     */
    private static LogProxy mLog;
    
    /**
     * Loads and starts the native NLog library before storing the proxy. If the library fails to
     * load, the exception propagates and the previous proxy stays in place.
     */
    public static void setLogProxy(LogProxy log) {
        System.loadLibrary("NLog");
        NLog.Start("", 0);
        NLog.setWriteCallback(1);
        mLog = log;
    }
    
    public static void e(String tag, String msg) {
        if(mLog != null) {
            mLog.e(tag, msg);
        }
    }
    
    /**
     * Only getMessage() is passed on, so the stack trace is not logged, and an error without a
     * message forwards null.
     */
    public static void e(String tag, Error err) {
        if(mLog != null) {
            mLog.e(tag, err.getMessage());
        }
    }
    
    public static void w(String tag, String msg) {
        if(mLog != null) {
            mLog.w(tag, msg);
        }
    }
    
    public static void w(String tag, Error err) {
        if(mLog != null) {
            mLog.w(tag, err.getMessage());
        }
    }
    
    public static void d(String tag, String msg) {
        if(mLog != null) {
            mLog.d(tag, msg);
        }
    }
    
    public static void d(String tag, Error err) {
        if(mLog != null) {
            mLog.d(tag, err.getMessage());
        }
    }
    
    public static void i(String tag, String msg) {
        if(mLog != null) {
            mLog.i(tag, msg);
        }
    }
    
    public static void i(String tag, Error err) {
        if(mLog != null) {
            mLog.i(tag, err.getMessage());
        }
    }
}
