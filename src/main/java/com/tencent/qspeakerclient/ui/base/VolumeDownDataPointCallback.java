/*
 * Callback that BaseFragmentActivity.onKeyDown passes with the volume-down data point; it holds
 * that activity, and its completion and acknowledgement methods take no action.
 */
package com.tencent.qspeakerclient.ui.base;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;

class VolumeDownDataPointCallback implements TDAppsdk.IDataPointSendCallback{
    final BaseFragmentActivity activity;

    VolumeDownDataPointCallback(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(long l, int i) {

    }

    @Override
    public void onAck(long l, long l1, DataPoint[] dataPoints) {

    }
}
