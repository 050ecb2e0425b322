/*
 * Receives the delivery result of a volume-down data point sent from
 * IntellectBaseActivity.onKeyDown through TDAppsdk. It holds the activity that sent the data
 * point.
 */
package com.tencent.qspeakerclient.ui.home;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;

class VolumeDownCallback implements TDAppsdk.IDataPointSendCallback{

    /**
     * The activity whose key press produced the data point, set once in the constructor.
     */
    final IntellectBaseActivity activity;

    VolumeDownCallback(IntellectBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAck(long seq, long errorCode, DataPoint[] datapoints) {

    }

    @Override
    public void onComplete(long seq, int errorCode) {

    }
}
