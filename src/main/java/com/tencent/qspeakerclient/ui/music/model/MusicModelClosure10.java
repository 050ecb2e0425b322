package com.tencent.qspeakerclient.ui.music.model;

class MusicModelClosure10 implements Runnable {
    final MusicModel musicModel;

    MusicModelClosure10(MusicModel model) {
        this.musicModel = model;
    }

    @Override
    public void run() {
        this.musicModel.notifyTimerStateChange(3);
    }
}
