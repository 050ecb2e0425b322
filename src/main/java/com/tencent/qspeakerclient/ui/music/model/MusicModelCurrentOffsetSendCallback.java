/*
 * Ties a MusicModel.DataPointCallback to one model instance; it overrides nothing, so the base
 * handling applies.
 */
package com.tencent.qspeakerclient.ui.music.model;

class MusicModelCurrentOffsetSendCallback extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelCurrentOffsetSendCallback(MusicModel model) {
        // DataPointCallback is an inner class of MusicModel, so it needs an enclosing instance.
        model.super();
        this.musicModel = model;
    }
}
