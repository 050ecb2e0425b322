package com.tencent.qspeakerclient.ui.music.model;

class MusicModelClosure extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelClosure(MusicModel model) {
        model.super();
        this.musicModel = model;
    }
}
