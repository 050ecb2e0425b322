/*
 * Runs a once-per-second playback timer on its own HandlerThread and reports percent progress to a
 * single listener. Either start overload first tears down any running timer and builds a fresh
 * thread and handler. It then sets duration, progress and elapsed time, reports the starting
 * percent at once and queues the first tick one second later. Each tick adds 1000 ms and
 * recomputes the percent. It then queues the next tick, or at 100 or more it queues an immediate
 * finish message that quits the thread, zeroes the state and calls onTimerFinish. stop() does the
 * same teardown but raises the stop flag, which turns any still-queued tick into a no-op, and
 * calls onTimerStop.
 */
package com.tencent.qspeakerclient.ui.music.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.qspeakerclient.util.LogUtil;

public class PlayerTimerHandler implements IPlayerTimerHandler {

  private static final String TAG = "QSpPlayerTimerHandler";
  /**
   * Single shared timer, created lazily by instance() with double-checked locking; that pattern
   * relies on this field being volatile.
   */
  private static volatile IPlayerTimerHandler INSTANCE = null;
  /**
   * Percent played, elapsed milliseconds and total milliseconds; clearProperty() resets all three
   * to 0 after a stop or finish.
   */
  private int mProgress = 0;
  private long mCurrentTime = 0;
  private long mCurrentDuration = 0;
  private Handler mTimerHandler;
  private HandlerThread mTimerHandlerThread;
  private static final String TIMER_HANDLER_NAME = "TIMER_HANDLER_THREAD";
  private static final int MESSAGE_PROGRESS_WHAT = 5555;
  private static final int MESSAGE_FINISH_WHAT = 3333;
  private static final int MAX_PROGRESS = 100;
  private static final int MIN_PROGRESS = 0;
  private static final long MIN_CURRENT_TIME = 0;
  private static final long MIN_CURRENT_DURATION = 0;
  private static final int FINISH_SEND_INTERVAL = 0;
  private static final int INCREMENT_SEND_INTERVAL = 1000;
  private OnTimerProgressChangeListener mOnTimerChangeListener;
  /**
   * Set by stop() and cleared by either start. While it is true, handleMsg() drops every queued
   * message and isStartPlayerStopTimer() returns true. A normal finish leaves it false.
   */
  private boolean isTimerStop = false;

  private PlayerTimerHandler() {

  }

  public static IPlayerTimerHandler instance() {
    if (null == INSTANCE) {
      synchronized (PlayerTimerHandler.class) {
        if (null == INSTANCE) {
          INSTANCE = new PlayerTimerHandler();
        }
      }
    }
    return INSTANCE;
  }

  /**
   * Counts from zero over the given total in milliseconds. release() must run before
   * createTimer(), so the old thread is quit while the fields still point at it.
   */
  @Override
  public void start(long duration) {
    LogUtil.log(TAG, String.format("start(duration=%s)", duration));
    isTimerStop = false;
    release();
    createTimer();
    mCurrentDuration = duration;
    mProgress = MIN_PROGRESS;
    mCurrentTime = MIN_CURRENT_TIME;
    execute();
  }

  /**
   * Resumes from a percent of the duration, so the first tick continues from that point instead of
   * from zero.
   */
  @Override
  public void start(int progress, long duration) {
    LogUtil.log(TAG, String.format("start(progress=%s,duration=%s)", progress, duration));
    isTimerStop = false;
    release();
    createTimer();
    mCurrentDuration = duration;
    mProgress = progress;
    if (mProgress > MIN_PROGRESS) {
      // Maps percent to milliseconds, e.g. progress 25 of a 200000 ms duration gives 50000 ms. At
      // progress 0 or below, mCurrentTime starts from zero.
      mCurrentTime = (int) (((float) mProgress / MAX_PROGRESS) * mCurrentDuration);
    } else {
      mCurrentTime = MIN_CURRENT_TIME;
    }
    execute();
  }

  /**
   * This first notification runs on the caller's thread; all later ones come from the timer
   * thread.
   */
  private void execute() {
    notifyProgressChange(mProgress);
    sendDelayedTask(MESSAGE_PROGRESS_WHAT, INCREMENT_SEND_INTERVAL);
  }

  @Override
  public void stop() {
    LogUtil.log(TAG, "stop().");
    isTimerStop = true;
    release();
    clearProperty();
    notifyTimerStop();
  }

  @Override
  public void setOnTimerChangeListener(OnTimerProgressChangeListener listener) {
    mOnTimerChangeListener = listener;
  }

  @Override
  public boolean isStartPlayerStopTimer() {
    return isTimerStop;
  }

  @Override
  public int getProgress() {
    return mProgress;
  }

  /**
   * Repositions a running timer without restarting it, and the next tick adds 1000 ms to the
   * recomputed time. E.g. progress 50 of 180000 ms sets 90000 ms, and the next tick gives 91000
   * ms, still 50 after truncation. It is synchronized with incrementProgress, so a seek and a tick
   * cannot interleave their writes.
   */
  @Override
  public synchronized void setTimerProgress(int progress) {
    mProgress = progress;
    mCurrentTime = (int) (((float) mProgress / MAX_PROGRESS) *
        mCurrentDuration);
    notifyProgressChange(mProgress);
  }

  @Override
  public long getTimerCurrentTime() {
    return mCurrentTime;
  }

  @Override
  public long getTimerCurrentDuration() {
    return mCurrentDuration;
  }

  /**
   * Each start call gets a new thread. The anonymous Handler forwards every message to handleMsg()
   * on that thread.
   */
  private void createTimer() {
    mTimerHandlerThread = new HandlerThread(TIMER_HANDLER_NAME);
    mTimerHandlerThread.start();
    mTimerHandler = new Handler(mTimerHandlerThread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        handleMsg(msg);
      }
    };
  }

  final void handleMsg(Message msg) {
    if (isTimerStop) {
      LogUtil.log(TAG, "handleMsg() isTimerStop = true.");
      return;
    }
    if (msg.what == MESSAGE_FINISH_WHAT) {
      finishTask();
    } else if (msg.what == MESSAGE_PROGRESS_WHAT) {
      incrementProgress();
    }
  }

  private void sendDelayedTask(int messageWhat, int delayed) {
    if (null == mTimerHandler) {
      LogUtil.log(TAG, "mTimerHandler == null.");
      return;
    }
    mTimerHandler.sendEmptyMessageDelayed(messageWhat, delayed);
  }

  private void finishTask() {
    release();
    clearProperty();
    notifyTimerFinish();
  }

  /**
   * Runs on the timer thread, and the percent is truncated. With 200000 ms, time 199000 gives 99
   * and time 200000 gives 100, which queues the finish message with zero delay. With a duration of
   * 0 the float division gives infinity, which casts to Integer.MAX_VALUE, so the first tick
   * finishes and the listener sees 100 after clamping.
   */
  private synchronized void incrementProgress() {
    mCurrentTime = mCurrentTime + 1000;
    mProgress = (int) (((float) mCurrentTime / mCurrentDuration) * MAX_PROGRESS);
    if (mProgress >= MAX_PROGRESS) {
      notifyProgressChange(mProgress);
      sendDelayedTask(MESSAGE_FINISH_WHAT, FINISH_SEND_INTERVAL);
    } else {
      notifyProgressChange(mProgress);
      sendDelayedTask(MESSAGE_PROGRESS_WHAT, INCREMENT_SEND_INTERVAL);
    }
  }

  /**
   * Both message kinds are removed before quit(), so nothing already queued runs later.
   * mTimerHandler stays set afterwards, so a later call still reaches this block. Any Throwable is
   * printed and swallowed.
   */
  private void release() {
    LogUtil.log(TAG, "endTimerTask().");
    if (null == mTimerHandler) {
      LogUtil.log(TAG, "mTimerHandler == null.");
      return;
    }
    try {
      mTimerHandler.removeMessages(MESSAGE_FINISH_WHAT);
      mTimerHandler.removeMessages(MESSAGE_PROGRESS_WHAT);
      mTimerHandlerThread.quit();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private void clearProperty() {
    mProgress = 0;
    mCurrentDuration = 0;
    mCurrentTime = 0;
  }

  /**
   * Clamps values above 100 down to 100 but passes negatives through unchanged. With no listener
   * the update is only logged.
   */
  private void notifyProgressChange(int progress) {
    if (progress > MAX_PROGRESS) {
      progress = MAX_PROGRESS;
    }
    if (null == mOnTimerChangeListener) {
      LogUtil.log(TAG, "mOnTimerChangeListener == null.");
      return;
    }
    mOnTimerChangeListener.onTimerProgressChange(progress);
  }

  private void notifyTimerFinish() {
    if (null == mOnTimerChangeListener) {
      LogUtil.log(TAG, "mOnTimerChangeListener == null.");
      return;
    }
    mOnTimerChangeListener.onTimerFinish();
  }

  private void notifyTimerStop() {
    if (null == mOnTimerChangeListener) {
      LogUtil.log(TAG, "mOnTimerChangeListener == null.");
      return;
    }
    mOnTimerChangeListener.onTimerStop();
  }

}
