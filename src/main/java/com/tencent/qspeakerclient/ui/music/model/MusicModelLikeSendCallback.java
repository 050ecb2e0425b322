/*
 * Binds a MusicModel.DataPointCallback to a model and overrides nothing, keeping the base
 * behaviour.
 */
package com.tencent.qspeakerclient.ui.music.model;

class MusicModelLikeSendCallback extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelLikeSendCallback(MusicModel model) {
        model.super();
        this.musicModel = model;
    }
}
