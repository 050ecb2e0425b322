package com.tencent.qspeakerclient.ui.music.model;

class MusicModelClosure5 extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelClosure5(MusicModel model) {
        model.super();
        this.musicModel = model;
    }
}
