package com.tencent.qspeakerclient.ui.music.model;

class MusicModelClosure2 extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelClosure2(MusicModel model) {
        model.super();
        this.musicModel = model;
    }
}
