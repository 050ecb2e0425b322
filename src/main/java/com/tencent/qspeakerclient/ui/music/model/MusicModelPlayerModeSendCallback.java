/*
 * Binds a MusicModel.DataPointCallback to a model and overrides nothing, so the base class's ack
 * handling applies.
 */
package com.tencent.qspeakerclient.ui.music.model;

class MusicModelPlayerModeSendCallback extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelPlayerModeSendCallback(MusicModel model) {
        model.super();
        this.musicModel = model;
    }
}
