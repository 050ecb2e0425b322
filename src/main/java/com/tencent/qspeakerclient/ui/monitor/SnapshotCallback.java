/*
 * Receives a frame captured by the live player and passes it to the activity's saveSnapshot; a
 * null bitmap is ignored, so nothing is saved.
 */
package com.tencent.qspeakerclient.ui.monitor;

import android.graphics.Bitmap;

import com.tencent.rtmp.TXLivePlayer;

class SnapshotCallback implements TXLivePlayer.ITXSnapshotListener {
    final MonitorActivity activity;

    SnapshotCallback(MonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSnapshot(Bitmap bmp) {
        if (bmp != null) {
            this.activity.saveSnapshot(this.activity, bmp);
        }
    }
}
