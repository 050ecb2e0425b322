/*
 * Binds a MusicModel.DataPointCallback to a model without overriding anything, so the base class's
 * handling is used.
 */
package com.tencent.qspeakerclient.ui.music.model;

class MusicModelPlayerLoopSendCallback extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelPlayerLoopSendCallback(MusicModel model) {
        model.super();
        this.musicModel = model;
    }
}
