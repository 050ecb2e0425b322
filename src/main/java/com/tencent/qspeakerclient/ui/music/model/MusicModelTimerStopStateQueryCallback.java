/*
 * Handles the acknowledgement of a timer-type query: the returned value is parsed as an integer,
 * mapped through the model's getTimerForType and passed to notifyTimerTypeChange.
 */
package com.tencent.qspeakerclient.ui.music.model;

import android.text.TextUtils;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.qspeakerclient.util.LogUtil;

class MusicModelTimerStopStateQueryCallback extends MusicModel.DataPointCallback {
    final MusicModel musicModel;

    MusicModelTimerStopStateQueryCallback(MusicModel model) {
        model.super();
        this.musicModel = model;
    }

    @Override
    public void onAck(long l, long l1, DataPoint[] dataPoints) {
        String value = this.musicModel.getDataPointForValue(dataPoints);
        // A missing or empty value ends the callback here, so no timer type is notified.
        if (TextUtils.isEmpty(value)) {
            LogUtil.d("QMusicModel", "TextUtils.isEmpty(value).");
            return;
        }
        // If parsing fails, as for "abc", type stays 0, and that 0 is still mapped and notified
        // below.
        int type = 0;
        try {
            type = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int timerType = this.musicModel.getTimerForType(type);
        this.musicModel.notifyTimerTypeChange(timerType);
    }
}
