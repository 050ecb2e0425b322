/*
 * Declares a stop timer contract. A caller starts it with a duration (optionally tagged with a
 * timer type), stops it, and reads or sets its progress and time. Time, progress, stop and finish
 * events go to the listener given to setOnTimerChangeListener.
 */
package com.tencent.qspeakerclient.ui.music.model;

public interface IPlayerTimerHandler {

    public interface OnTimerProgressChangeListener {
        void onTimeChange(long time);

        void onTimerFinish();

        void onTimerProgressChange(int progress);

        void onTimerStop();
    }

    long getTimerCurrentDuration();

    long getTimerCurrentTime();

    int getProgress();

    boolean isStartPlayerStopTimer();

    void setOnTimerChangeListener(OnTimerProgressChangeListener onTimerProgressChangeListener);

    void start(int timerType, long duration);

    void start(long duration);

    void stop();

    void setTimerProgress(int progress);
}
