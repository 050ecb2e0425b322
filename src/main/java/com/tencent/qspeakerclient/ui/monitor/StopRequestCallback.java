/*
 * Handles the device's reply to a stop-monitor request: a non-empty reply has its first value
 * logged and a StopMonitorTask posted to the main thread, while completion is ignored.
 */
package com.tencent.qspeakerclient.ui.monitor;

import android.util.Log;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.util.LogUtil;

class StopRequestCallback implements TDAppsdk.IDataPointSendCallback {
    final MonitorActivity activity;

    StopRequestCallback(MonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAck(long serialNo, long cookie, DataPoint[] resultDP) {
        Log.i("MonitorActivity", "sendStopMonitorReqToDevice onAck() cookie=" + serialNo + "  selfDin=" + cookie);
        // A null or empty reply is neither logged nor followed by a posted task.
        if (resultDP != null && resultDP.length > 0) {
            LogUtil.info("MonitorActivity", "sendStopMonitorReqToDevice onAck : " + resultDP[0].value);
            ThreadManager.getMainThreadHandler().post(new StopMonitorTask(this));
        }
    }

    @Override
    public void onComplete(long serialNo, int status) {
    }
}
