/*
 * Handles the acknowledgement of a player-state query by pulling the value out of the returned
 * data points with getDataPointForValue and passing it to the model's notifyPlayerState.
 */
package com.tencent.qspeakerclient.ui.music.model;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.qspeakerclient.util.LogUtil;

class MusicModelPlayerStatusQueryCallback extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelPlayerStatusQueryCallback(MusicModel model) {
        // DataPointCallback is an inner class of MusicModel, so its constructor needs this
        // qualified call to bind the enclosing model.
        model.super();
        this.musicModel = model;
    }

    @Override
    public void onAck(long l, long l1, DataPoint[] dataPoints) {
        LogUtil.d("QMusicModel", "queryPlayerState -> onAck() l:" + l + ",l1:" + l1);
        this.musicModel.notifyPlayerState(this.musicModel.getDataPointForValue(dataPoints));
    }
}
