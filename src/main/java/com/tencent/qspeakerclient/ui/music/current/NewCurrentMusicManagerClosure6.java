package com.tencent.qspeakerclient.ui.music.current;

class NewCurrentMusicManagerClosure6 implements Runnable {
    final NewCurrentMusicManager manager;

    NewCurrentMusicManagerClosure6(NewCurrentMusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.notifyProgressChange();
    }
}
