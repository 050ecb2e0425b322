/*
 * Static logging front end. Every level method, including the short aliases, reaches one
 * LogDelegate, which the static initializer sets to a DefaultLogDelegate that forwards to
 * AndroidLogger. Variants that take a Throwable append a newline and the text from
 * getStackTraceString. That text is empty for a null Throwable or for any cause chain that
 * contains an UnknownHostException.
 */
package com.tencent.qspeakerclient.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class LogUtil {

    /**
     * Kept apart from delegate so that getDelegate always has a non-null fallback.
     */
    private static final LogDelegate defaultDelegate;
    /**
     * volatile, so each read sees the latest write from any thread; getDelegate reads it once per
     * log call.
     */
    private static volatile LogDelegate delegate;
    private static int logLevel;

    public static void info(String tag, String msg){
        getDelegate().info(tag, msg);
    }

    public static void info(String tag, String msg, Throwable e) {
        final StringBuilder builder = new StringBuilder();
        // With e null, getStackTraceString returns "", so the message ends in a bare newline.
        builder.append(msg).append("\n").append(getStackTraceString(e));
        getDelegate().info(tag, builder.toString());
    }

    public static void debug(String tag, String msg){
        getDelegate().debug(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable e) {
        final StringBuilder builder = new StringBuilder();
        builder.append(msg).append("\n").append(getStackTraceString(e));
        getDelegate().debug(tag, builder.toString());
    }

    public static void warn(String tag, String msg){
        getDelegate().warn(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable e) {
        final StringBuilder builder = new StringBuilder();
        builder.append(msg).append("\n").append(getStackTraceString(e));
        getDelegate().warn(tag, builder.toString());
    }

    public static void warn(String tag, Throwable e) {
        final StringBuilder builder = new StringBuilder();
        // An UnknownHostException anywhere in e's cause chain makes this log an empty message.
        builder.append(getStackTraceString(e));
        getDelegate().warn(tag, builder.toString());
    }

    public static void error(String tag, String msg){
        getDelegate().error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        final StringBuilder builder = new StringBuilder();
        builder.append(msg).append("\n").append(getStackTraceString(e));
        getDelegate().error(tag, builder.toString());
    }

    // The short forms: log, d, v and verbose write at debug level, i at info, e and a at error.

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        debug(tag, msg, e);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable e) {
        debug(tag, msg, e);
    }

    public static void v(String tag, String msg) {
        debug(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void a(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Logs only the stack trace at error level; a null e logs an empty string.
     */
    public static void printException(String tag, Throwable e) {
        getDelegate().error(tag, getStackTraceString(e));
    }

    /**
     * Sink for messages that are already formatted. Stack traces arrive merged into msg, so an
     * implementation sees only a tag and text for each level.
     */
    public interface LogDelegate {

        void info(String tag, String msg);

        void debug(String tag, String msg);

        void warn(String tag, String msg);

        void error(String tag, String msg);
    }

    static {
        // init only sets the level, which the delegate code never reads, so it can run before the
        // delegates are assigned.
        init();
        defaultDelegate = new DefaultLogDelegate();
        delegate = defaultDelegate;
    }

    private static void init() {
        setLogLevel(1);
    }


    /**
     * Copying the field into a local means the null check and the returned value come from the
     * same read, and a null delegate falls back to the default.
     */
    private static LogDelegate getDelegate(){
        LogDelegate tmp = delegate;
        if(tmp == null){
            tmp = defaultDelegate;
        }
        return tmp;
    }

    private static void setLogLevel(int level){
        logLevel = level;
        onLevelChanged();
    }

    private static void onLevelChanged() {
    }


    /**
     * Walks the cause chain first: if any link is an UnknownHostException, the whole trace is
     * dropped and "" is returned, so host lookup failures log no trace. Otherwise it prints tr's
     * full trace, causes included, into a string.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr != null) {
            Throwable t = tr;
            while (t != null) {
                if (t instanceof UnknownHostException) {
                    return "";
                }
                t = t.getCause();
            }

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            return sw.toString();
        }
        return "";
    }


}
