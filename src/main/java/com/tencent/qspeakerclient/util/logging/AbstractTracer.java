/*
 * Base for log sinks: log() drops a record unless the tracer is enabled and its level mask passes
 * the priority, then hands it to the subclass's doLog. The no-argument constructor uses mask 63
 * and a fresh LogFormatter. 63 is 1+2+4+8+16+32, so it sets every single-bit priority that
 * LogFormatter.levelName names.
 */
package com.tencent.qspeakerclient.util.logging;

import com.tencent.qspeakerclient.util.LevelFilter;

public abstract class AbstractTracer {
    /**
     * Volatile so that a mask changed from another thread, as FileTracer.onSharedPreferenceChanged
     * does through setLevel, is seen by the next log() call.
     */
    private volatile int level;
    private volatile boolean enabled;
    private LogFormatter formatter;

    protected abstract void doLog(int priority, Thread thread, long time, String tag, String text, Throwable tr);

    public AbstractTracer()
    {
        this(63, true, LogFormatter.create());
    }

    public AbstractTracer(int level, boolean enabled, LogFormatter formatter)
    {
        this.setLevel(level);
        this.setEnabled(enabled);
        this.setFormatter(formatter);
    }

    public void log(int priority, Thread thread, long time, String tag, String text, Throwable tr) {
        // Both gates are read on every call, so disabling or narrowing the mask takes effect for
        // the next record.
        if ((!isEnabled())
                || (!LevelFilter.hasFlag(this.level, priority)))
            return;
        try {
            this.doLog(priority, thread, time, tag, text, tr);
        } catch (OutOfMemoryError e) {
            //内存不足时丢弃本条日志
        }
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public LogFormatter getFormatter() {
        return this.formatter;
    }

    public void setFormatter(LogFormatter formatter) {
        this.formatter = formatter;
    }

}
