/*
 * Tracks the device's reply to a start-speak request: the acknowledgement is only logged, and on
 * completion both microphone icons, portrait and landscape, are made clickable again.
 */
package com.tencent.qspeakerclient.ui.monitor;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.util.LogUtil;

class SpeakEventCallback implements TDAppsdk.IDataPointSendCallback {
    final MonitorActivity activity;

    SpeakEventCallback(MonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAck(long serialNo, long cookie, DataPoint[] startSpeakerEventRespDp) {
        LogUtil.info("MonitorActivity", "sendStartSpeakEventReqToDevice onAck");
    }

    @Override
    public void onComplete(long serialNo, int status) {
        LogUtil.info("MonitorActivity", "sendStartSpeakEventReqToDevice onComplete");
        // The icons are re-enabled whatever the status value, so a failed request still unlocks
        // them.
        this.activity.portMicIcon.setClickable(true);
        this.activity.landMicIcon.setClickable(true);
    }
}
