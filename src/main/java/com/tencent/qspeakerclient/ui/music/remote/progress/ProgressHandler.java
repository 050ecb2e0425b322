/*
 * Simulates a playing track's position locally by adding one second to the seek value every
 * second. Each new (seek, duration) pair is reported to a listener on the Android main thread. A
 * background HandlerThread runs a self-rescheduling tick, and each tick increments seek and posts
 * a Bundle message to a main-looper Handler. That Handler unpacks the message and calls the
 * listener. Seek is shared between callers and the tick thread, so its updates are synchronized,
 * and start may follow stop because start recreates the thread.
 */
package com.tencent.qspeakerclient.ui.music.remote.progress;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.qspeakerclient.util.LogUtil;

public class ProgressHandler implements IProgressHandler {

    private static final String TAG = "ProgressHandler";
    /**
     * These two codes keep main-thread progress messages apart from tick messages on the
     * background thread.
     */
    private static final int MAIN_WHAT_KEY = 8888;
    private static final int PROGRESS_WHAT_KEY = 9999;
    private static final String PROGRESS_HANDLER_THREAD_NAME = "PROGRESS_HANDLER_THREAD_NAME";
    /**
     * Used both as the tick delay in milliseconds and as the amount added to seek per tick, so
     * seek is treated as milliseconds.
     */
    private static final long DEF_DELAY_MILLIS = 1000;
    private static final String VALUE_SEEK = "value_seek";
    private static final String VALUE_DURATION = "value_duration";

    private long mCurrentSeek;
    private long mCurrentDuration;
    private Handler mMainHandler;
    private Handler mProgressHandler;
    private HandlerThread mProgressHandlerThread;
    private OnProgressChangeListener mOnProgressChangeListener;

    public ProgressHandler() {
        startProgressThread();
        // Bound to the main looper, so the listener is always called on the UI thread, whichever
        // thread posted the message.
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != MAIN_WHAT_KEY) {
                    LogUtil.info(TAG, "msg.what != MAIN_WHAT_KEY.");
                    return;
                }
                Bundle bundle = msg.getData();
                if (bundle == null) {
                    LogUtil.info(TAG, "bundle == null.");
                    return;
                }
                long seek = bundle.getLong(VALUE_SEEK);
                long duration = bundle.getLong(VALUE_DURATION);
                notifyProgressChange(seek, duration);
            }
        };
    }

    private void startProgressThread() {
        mProgressHandlerThread = new HandlerThread(PROGRESS_HANDLER_THREAD_NAME);
        mProgressHandlerThread.start();
        // Every message delivered here counts as one tick; its what value is not checked.
        mProgressHandler = new Handler(mProgressHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                loopSendMessage();
            }
        };
    }

    @Override
    public void start() {
        LogUtil.info(TAG, String.format("start(mCurrentSeek=%s,mCurrentDuration=%s).", mCurrentSeek, mCurrentDuration));

        if (mProgressHandlerThread == null) {
            startProgressThread();
        }
        // Reports the current position at once, so the listener need not wait a full interval.
        // Example: with seek 5000 it reports 5000 now, 6000 after one second and 7000 after two.
        postNotifyProgressChange(mCurrentSeek, mCurrentDuration);
        if (mProgressHandler != null) {
            // Clearing pending ticks first stops repeated start calls from running two chains at
            // once, which would advance seek twice per second.
            mProgressHandler.removeMessages(PROGRESS_WHAT_KEY);
            mProgressHandler.sendEmptyMessageDelayed(PROGRESS_WHAT_KEY, DEF_DELAY_MILLIS);
        } else {
            LogUtil.info(TAG, "mProgressHandler == null.");
        }
    }

    @Override
    public void stop() {
        if (mProgressHandler == null) {
            LogUtil.info(TAG, "mProgressHandler == null.");
        } else {
            mProgressHandler.removeMessages(PROGRESS_WHAT_KEY);
        }
        if (mProgressHandlerThread != null) {
            // Quitting ends the tick thread, and clearing the field makes the next start build a
            // new thread and handler. Messages already posted to the main handler can still reach
            // the listener.
            mProgressHandlerThread.quit();
            mProgressHandlerThread = null;
        }
    }

    @Override
    public synchronized void setSeek(long seek) {
        mCurrentSeek = seek;
    }

    @Override
    public void setDuration(long duration) {
        mCurrentDuration = duration;
    }

    @Override
    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.mOnProgressChangeListener = listener;
    }

    /**
     * Runs on the tick thread and schedules the next tick before doing this one's work, so the
     * chain continues until stop removes it. Nothing caps seek at duration, so it keeps growing
     * past the end.
     */
    final void loopSendMessage() {
        if (mProgressHandler == null) {
            LogUtil.info(TAG, "mProgressHandler == null.");
        } else {
            mProgressHandler.sendEmptyMessageDelayed(PROGRESS_WHAT_KEY, DEF_DELAY_MILLIS);
        }
        long seek;
        // The increment and read share one lock, so a concurrent setSeek lands wholly before or
        // after this tick.
        synchronized (this) {
            mCurrentSeek += DEF_DELAY_MILLIS;
            seek = mCurrentSeek;
        }
        postNotifyProgressChange(seek, mCurrentDuration);
    }

    /**
     * Copies the values into a Bundle, so the main thread gets the snapshot taken at posting time
     * rather than the seek value when the message is handled.
     */
    private void postNotifyProgressChange(long seek, long duration) {
        if (mMainHandler == null) {
            LogUtil.info(TAG, "mMainHandler == null.");
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong(VALUE_SEEK, seek);
            bundle.putLong(VALUE_DURATION, duration);

            Message msg = new Message();
            msg.setData(bundle);
            msg.what = MAIN_WHAT_KEY;
            mMainHandler.sendMessage(msg);
        }
    }

    /**
     * Called on the main thread from mMainHandler; with no listener set, each update is logged and
     * dropped.
     */
    final void notifyProgressChange(long seek, long duration) {
        LogUtil.info(TAG, String.format("notifyProgressChange(currentSeek=%s,currentDuration=%s).", seek, duration));
        if (mOnProgressChangeListener == null) {
            LogUtil.info(TAG, "mOnProgressChangeListener == null.");
        } else {
            mOnProgressChangeListener.onProgressChange(seek, duration);
        }
    }
}
