/*
 * Receives the outcome of a pull request sent to the device: acknowledgements are ignored and
 * completion is only logged, so nothing in the activity changes.
 */
package com.tencent.qspeakerclient.ui.monitor;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.util.LogUtil;

class PullRequestCallback implements TDAppsdk.IDataPointSendCallback {
    final MonitorActivity activity;

    PullRequestCallback(MonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAck(long serialNo, long cookie, DataPoint[] qualityDp) {
    }

    @Override
    public void onComplete(long serialNo, int status) {
        LogUtil.info("MonitorActivity", "sendStartDevStartPullReqToDevice onComplete");
    }
}
