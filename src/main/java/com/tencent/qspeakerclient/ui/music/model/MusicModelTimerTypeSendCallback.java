/*
 * Callback for sending a timer type; it overrides nothing, so acknowledgements get
 * DataPointCallback's own handling.
 */
package com.tencent.qspeakerclient.ui.music.model;

class MusicModelTimerTypeSendCallback extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelTimerTypeSendCallback(MusicModel model) {
        model.super();
        this.musicModel = model;
    }
}
