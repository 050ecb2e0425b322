/*
 * Writes formatted log records to rolling files without making callers wait on disk I/O. doLog
 * puts pooled Record objects on a bounded queue; a dedicated thread drains it, formats each record
 * and appends it to the active one of two LogBuffers. A HandlerThread flushes on a timer, or as
 * soon as the buffer reaches the configured size, by swapping buffers and writing the filled one
 * to the file that RollingFileTracer names, holding a FileChannel lock while it writes. The same
 * HandlerThread later runs one cleanup pass on the shared config object.
 */
package com.tencent.qspeakerclient.util.logging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.qspeakerclient.util.common.ObjectPools.SynchronizedPool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BufferedFileTracer extends AbstractTracer implements Handler.Callback {
    /**
     * Holds at most 100000 pending records; producers wait up to two seconds for space.
     */
    private final LinkedBlockingQueue<Record> queue = new LinkedBlockingQueue<>(100000);

    /**
     * Set only on the worker thread during flushBuffer, so a nested flush call returns at once.
     */
    private volatile boolean writing = false;
    private volatile LogBuffer bufferA;
    private volatile LogBuffer bufferB;
    private volatile LogBuffer activeBuffer;
    private volatile LogBuffer inactiveBuffer;
    /**
     * Scratch array sized to the configured buffer size and passed to LogBuffer.writeTo on every
     * flush.
     */
    private char charBuffer[];
    private HandlerThread workerThread;
    private Handler workerHandler;
    private OutputStreamWriter writer;
    private File currentFile;
    private RollingFileTracer config;
    private Thread tracerThread;
    /**
     * Channel of the currently open file, used only to take a FileLock around each write; cleared
     * when the writer is closed.
     */
    FileChannel fileChannel;

    public BufferedFileTracer(RollingFileTracer config) {
        // 63 is the sum of the six level values LogHub handles (1+2+4+8+16+32).
        this(63, true, LogFormatter.create(), config);
    }

    public BufferedFileTracer(int level, boolean enabled, LogFormatter formatter, RollingFileTracer config) {
        super(level, enabled, formatter);
        setConfig(config);
        bufferA = new LogBuffer();
        bufferB = new LogBuffer();
        activeBuffer = bufferA;
        inactiveBuffer = bufferB;
        charBuffer = new char[config.getBufferSize()];
        workerThread = new HandlerThread("Tencent_" + config.getTag(), config.getThreadPriority());
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);
        // Starts the periodic flush chain, schedules one cleanup pass 15 seconds later on the same
        // thread, then starts the queue reader; records logged before the reader starts wait in
        // the queue.
        scheduleFlush();
        workerHandler.postDelayed(new TracerCleanupTask(this),15000);
        tracerThread = new Thread(new TracerWorkerTask(this),"Tencent_fileTracer-worker");
        tracerThread.start();
    }
    /**
     * Runs forever on the tracer thread: take blocks until a record arrives, any Throwable
     * including an interrupt is printed and the loop continues, and each record goes back to the
     * pool in finally once written.
     */
    final void drainQueue() {
        Record record = null;
        while (true) {
            try {
                record = queue.take();
                writeRecord(record.level, record.thread, record.time, record.tag, record.message, record.throwable);
            } catch (Throwable th) {
                th.printStackTrace();
            }finally {
                if(record != null) {
                    record.recycle();
                    record = null;
                }
            }
        }
    }
    public void requestFlush() {
        // A pending delayed flush is removed and replaced by an immediate one; handleMessage then
        // schedules the next delayed flush, so only one timer chain stays alive.
        if(workerHandler.hasMessages(MSG_FLUSH)){
            workerHandler.removeMessages(MSG_FLUSH);
        }
        Message flushMessage = workerHandler.obtainMessage(MSG_FLUSH);
        workerHandler.sendMessage(flushMessage);
    }
    @Override
    protected void doLog(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        long start = System.currentTimeMillis();
        enqueue(level, thread, time, tag, message, throwable);
        // offer can block up to two seconds when the queue is full, so a cost above 100 ms is
        // reported to the system log at level 8 and a note is also queued for the file.
        long cost = System.currentTimeMillis() - start;
        if(cost > 100){
            LogHub.INSTANCE.log(8, Thread.currentThread(), time, "FileTracer", "too-much-logs , cost = " + cost + " ms", null);
            enqueue(level, thread, System.currentTimeMillis(), tag, "too-much-logs , cost = " + cost + " ms", null);
        }
    }

    private void enqueue(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        Record record = Record.obtain(level, thread, time, tag, message, throwable);
        if (record != null) {
            try {
                // The boolean from offer is not checked, so a record that still finds no room
                // after two seconds is not written.
                queue.offer(record, 2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void writeRecord(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        // An OutOfMemoryError while formatting drops only this record; the drain loop keeps going.
        try {
            String msg = getFormatter().format(level, thread, time, tag, message, throwable);
            appendToBuffer(msg);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the tracer thread; once the active buffer reaches getBufferSize characters an
     * immediate flush is requested, otherwise the text waits for the timed flush.
     */
    protected void appendToBuffer(String output) {
        synchronized (this) {
            activeBuffer.append(output);
            if (activeBuffer.length() >= config.getBufferSize())
                requestFlush();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FLUSH: {
                flushBuffer();
                // Rescheduling after every flush keeps the periodic timer running whether the
                // flush was timed or requested.
                scheduleFlush();
                break;
            }
        }
        return true;
    }

    private void scheduleFlush() {
        // The delay is whatever config.getFlushInterval() returns, which in RollingFileTracer is
        // the value stored by setFlushInterval.
        workerHandler.sendEmptyMessageDelayed(MSG_FLUSH, config.getFlushInterval());
    }

    private void flushBuffer() {
        // Only the HandlerThread may flush, and the writing flag blocks reentry.
        if (Thread.currentThread() != workerThread || writing)
            return;
        writing = true;
        // After the swap the tracer thread appends to the other buffer while the filled one is
        // written.
        swapBuffers();

        FileLock lock = null;
        try {
            Writer writer = openWriter();
            if (writer != null) {
                if(fileChannel != null){
                    // lock() blocks until an exclusive lock on the whole file is held; it
                    // coordinates with other processes, not with threads of this one.
                    lock = fileChannel.lock();
                }
                inactiveBuffer.writeTo(writer, charBuffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(lock != null){
                    lock.release();
                }
            }catch (Exception ex){

            }
            // The written buffer is cleared even if opening or writing failed, so that chunk of
            // log text is discarded rather than retried.
            inactiveBuffer.clear();
        }
        writing = false;
    }

    private Writer openWriter() {
        File currentFile = config.getCurrentLogFile();
        // The writer is reopened when none is open, when the last file was deleted or became
        // unwritable, or when the config now names a different file, such as a new day's folder or
        // a rolled-over index.
        boolean forceCreate = (this.currentFile != null && (!this.currentFile.exists() || !this.currentFile.canWrite()));

        if (writer == null || forceCreate || (currentFile != null && !currentFile.equals(this.currentFile))) {
            this.currentFile = currentFile;
            closeWriter();
            FileOutputStream fos = null;
            try {
                // Append mode keeps earlier content when an existing file is reopened; on
                // IOException null is returned and the flush writes nothing.
                fos = new FileOutputStream(this.currentFile, true);
                fileChannel = fos.getChannel();
                writer = new OutputStreamWriter(new BufferedOutputStream(fos));
            } catch (IOException e1) {
                return null;
            }
        }

        return writer;
    }


    private void closeWriter() {
        try {
            if (writer != null) {
                // fileChannel belongs to the stream being closed, so it is cleared together with
                // it.
                fileChannel = null;
                try {
                    writer.flush();
                } finally {
                    writer.close();
                    writer = null;
                }
            }
        } catch (Exception el) {
            el.printStackTrace();
        }
    }

    static final int MSG_FLUSH = 1024;

    private void swapBuffers() {
        // Synchronized on this so two swaps never interleave; the buffer references are volatile
        // so the tracer thread sees the new active buffer.
        synchronized (this){
            if (activeBuffer == bufferA) {
                activeBuffer = bufferB;
                inactiveBuffer = bufferA;
            } else {
                activeBuffer = bufferA;
                inactiveBuffer = bufferB;
            }
        }
    }


    /**
     * Pooled carrier for one log call, passed from doLog to the drain thread.
     */
    static class Record {
        int level = 0;
        Thread thread = null;
        long time = 0;
        String tag = null;
        String message = null;
        Throwable throwable = null;

        /**
         * Holds up to 100 spare records; the static block fills it when the class loads.
         */
        private static final SynchronizedPool<Record> pool = new SynchronizedPool<>(100);

        static {
            for (int i = 0; i < 100; i++) {
                new Record().recycle();
            }
        }

        private Record() {
        }

        private Record(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
            this.level = level;
            this.thread = thread;
            this.time = time;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
        }

        private void clearFields() {
            thread = null;
            level = 0;
            time = 0;
            tag = null;
            message = null;
            throwable = null;
        }


        private void init(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
            this.level = level;
            this.thread = thread;
            this.time = time;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
        }

        /**
         * Takes a spare from the pool when there is one, otherwise allocates; callers recycle it
         * once it has been written.
         */
        public static Record obtain(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
            Record instance = pool.acquire();
            if (instance != null) {
                instance.init(level, thread, time, tag, message, throwable);
            } else {
                instance = new Record(level, thread, time, tag, message, throwable);
            }
            return instance;
        }

        public void recycle() {
            // References are cleared before pooling so a parked record does not keep the thread,
            // message or throwable alive.
            clearFields();
            pool.release(this);
        }
    }

    public RollingFileTracer getConfig() {
        return config;
    }

    public void setConfig(RollingFileTracer config) {
        this.config = config;
    }
}
