package com.tencent.qspeakerclient.ui.music.current;

import com.tencent.qspeakerclient.core.worker.ThreadManager;

import java.util.TimerTask;

class CurrentMusicManagerClosure extends TimerTask {
    final CurrentMusicManager manager;

    CurrentMusicManagerClosure(CurrentMusicManager currentMusicManager) {
        this.manager = currentMusicManager;
    }

    @Override
    public void run() {
        ThreadManager.getMainThreadHandler().post(new CurrentMusicManagerProgressRunnable(this));
    }
}
