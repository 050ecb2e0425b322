package com.tencent.qspeakerclient.ui.music.model;

class MusicModelClosure11 implements Runnable {
    final MusicModel musicModel;

    MusicModelClosure11(MusicModel model) {
        this.musicModel = model;
    }

    @Override
    public void run() {
        this.musicModel.notifyTimerStateChange(2);
    }
}
