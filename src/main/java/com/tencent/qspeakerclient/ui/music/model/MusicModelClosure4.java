package com.tencent.qspeakerclient.ui.music.model;

class MusicModelClosure4 extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelClosure4(MusicModel model) {
        model.super();
        this.musicModel = model;
    }
}
