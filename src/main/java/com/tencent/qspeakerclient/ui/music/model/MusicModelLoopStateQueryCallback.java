/*
 * When an ack arrives, the model pulls the value out of the returned data points and reports it as
 * a loop-count change.
 */
package com.tencent.qspeakerclient.ui.music.model;

import com.tencent.device.appsdk.DataPoint;

class MusicModelLoopStateQueryCallback extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelLoopStateQueryCallback(MusicModel model) {
        model.super();
        this.musicModel = model;
    }

    @Override
    public void onAck(long l, long l1, DataPoint[] dataPoints) {
        this.musicModel.notifyLoopCountChange(this.musicModel.getDataPointForValue(dataPoints));
    }
}
