package com.tencent.qspeakerclient.ui.music.model;

class MusicModelClosure3 extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelClosure3(MusicModel model) {
        model.super();
        this.musicModel = model;
    }
}
