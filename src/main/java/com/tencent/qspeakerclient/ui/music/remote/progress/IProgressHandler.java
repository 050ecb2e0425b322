/*
 * Contract for a playback clock: set seek and duration, then start and stop periodic (seek,
 * duration) reports to a listener.
 */
package com.tencent.qspeakerclient.ui.music.remote.progress;

public interface IProgressHandler {
    void start();
    void stop();
    void setSeek(long seek);
    void setDuration(long duration);
    void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener);

    interface OnProgressChangeListener {
        void onProgressChange(long seek, long duration);
    }
}
