/*
 * Main-thread handler that advances the recording timer: each REFRESH_TIME message adds one to
 * recordSeconds and shows the formatted duration in the tips text for the current orientation.
 */
package com.tencent.qspeakerclient.ui.monitor;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
    final MonitorActivity activity;

    UiHandler(MonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MonitorActivity.REFRESH_TIME:
                // The handler never reschedules itself, so the tick rate depends entirely on
                // whoever sends REFRESH_TIME.
                this.activity.recordSeconds++;
                // Only one label is updated, chosen by the activity's portrait flag; the other
                // orientation's label keeps its old text.
                if (this.activity.portrait) {
                    this.activity.portTipsText.setText(this.activity.formatDuration(this.activity.recordSeconds));
                    return;
                } else {
                    this.activity.landTipsText.setText(this.activity.formatDuration(this.activity.recordSeconds));
                    return;
                }
            default:
                return;
        }
    }
}
