/*
 * When an ack arrives, the model pulls the value out of the returned data points and reports it as
 * a player-mode state change.
 */
package com.tencent.qspeakerclient.ui.music.model;

import com.tencent.device.appsdk.DataPoint;

class MusicModelModeStateQueryCallback extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelModeStateQueryCallback(MusicModel model) {
        model.super();
        this.musicModel = model;
    }

    @Override
    public void onAck(long l, long l1, DataPoint[] dataPoints) {
        this.musicModel.notifyPlayerModeStateChange(this.musicModel.getDataPointForValue(dataPoints));
    }
}
