package com.tencent.qspeakerclient.ui.music.current;

class CurrentMusicManagerProgressRunnable implements Runnable {
    final CurrentMusicManager.ProgressTimerTask closure;

    CurrentMusicManagerProgressRunnable(CurrentMusicManager.ProgressTimerTask progressTimerTask) {
        this.closure = progressTimerTask;
    }

    @Override
    public void run() {
        if (this.closure.manager.isPlaying) {
            if (this.closure.manager.mCurrentOffset > this.closure.manager.mDuration && this.closure.manager.mDuration > 0L) {
                this.closure.manager.mCurrentOffset = this.closure.manager.mDuration;
            }
            this.closure.manager.notifyUpdateProgressChange(this.closure.manager.mCurrentOffset, this.closure.manager.mDuration);
            this.closure.manager.mCurrentOffset = this.closure.manager.mCurrentOffset + 1000L;
        }
    }
}
