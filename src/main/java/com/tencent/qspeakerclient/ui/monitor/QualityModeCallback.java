/*
 * Handles the device's reply to a quality-mode query. The first data point's value is logged and
 * handed to a QualityModeUpdater posted on the main thread, which updates the activity's label and
 * stored mode.
 */
package com.tencent.qspeakerclient.ui.monitor;

import android.util.Log;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.util.LogUtil;

class QualityModeCallback implements TDAppsdk.IDataPointSendCallback {
    final MonitorActivity activity;

    QualityModeCallback(MonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAck(long serialNo, long cookie, DataPoint[] qualityDp) {
        Log.i("MonitorActivity", "onAck() cookie=" + serialNo + "  selfDin=" + cookie);
        if (qualityDp != null && qualityDp.length > 0) {
            String mode = qualityDp[0].value;
            LogUtil.info("MonitorActivity", "checkCurrentQualityMode onAck : " + mode);
            // The raw string is passed on unchecked; the updater drops anything other than "1",
            // "2" or "3".
            ThreadManager.getMainThreadHandler().post(new QualityModeUpdater(this, mode));
        }
    }

    @Override
    public void onComplete(long serialNo, int status) {
    }
}
