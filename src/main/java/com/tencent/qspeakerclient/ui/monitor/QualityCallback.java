/*
 * Handles acknowledgement of a quality-change request by posting a QualityChangeDoneTask to the
 * main thread when the reply carries at least one data point; completion is ignored.
 */
package com.tencent.qspeakerclient.ui.monitor;

import android.util.Log;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.core.worker.ThreadManager;

class QualityCallback implements TDAppsdk.IDataPointSendCallback {
    final MonitorActivity activity;

    QualityCallback(MonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAck(long serialNo, long cookie, DataPoint[] dataPoints) {
        Log.i("MonitorActivity", "changeQualityReq onAck() cookie=" + serialNo + "  selfDin=" + cookie);
        // A null or empty reply posts nothing.
        if (dataPoints != null && dataPoints.length > 0) {
            String result = dataPoints[0].value;
            ThreadManager.getMainThreadHandler().post(new QualityChangeDoneTask(this));
        }
    }

    @Override
    public void onComplete(long serialNo, int status) {
    }
}
