/*
 * Sends one data point to a device through TDAppsdk and hands the first value of the device's
 * acknowledgement to the caller's listener. queryDPResult unpacks the bean into a DataPoint, and
 * sendDataPoint forwards it with a fixed lifetime and channel. When an ack arrives,
 * getDataPointForValue picks its value and notifyQueryResult delivers it. onComplete does nothing,
 * so the listener hears back only when an ack arrives.
 */
package com.tencent.qspeakerclient.ui.setting.model;

import android.text.TextUtils;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.util.LogUtil;

/**
 * 设置页的业务逻辑层
 */

public class SettingModel implements ISettingModel{

    private static final String TAG = "SettingModel";

    private static final int SEND_ASK_CHANNEL = 1;
    private static final int MSG_LIFE_TIME = 10;

    /**
     * Holds the lazily created shared instance; volatile lets threads that skip the lock see a
     * fully constructed object.
     */
    private static volatile ISettingModel INSTANCE = null;

    /**
     * Uses double-checked locking: the unlocked check avoids synchronizing once the instance
     * exists, and the second check stops two racing threads from both creating one.
     */
    public static ISettingModel instance() {

        if (INSTANCE == null) {
            synchronized (SettingModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SettingModel();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void queryDPResult(DPResultBean dpResultBean, final OnQueryDPResultListener listener) {

        long din = dpResultBean.getDin();
        int dpActionId = dpResultBean.getDpActionId();
        String dpActionValue = dpResultBean.getDpActionValue();
        boolean isAck = dpResultBean.isAck();
        DataPoint noAskDataPoint = new DataPoint();
        noAskDataPoint.id = dpActionId;

        // A null or empty value leaves the DataPoint's value unset rather than assigning an empty
        // string.
        if (!TextUtils.isEmpty(dpActionValue)) {
            noAskDataPoint.value = dpActionValue;
        }

        // The isAck flag from the bean becomes the SDK's needACK argument.
        sendDataPoint(din, noAskDataPoint, isAck, new TDAppsdk.IDataPointSendCallback() {
            @Override
            public void onAck(long din, long seqId, DataPoint[] dp) {

                String value = getDataPointForValue(dp);
                notifyQueryResult(listener, value);
            }

            @Override
            public void onComplete(long din, int result) {
            }
        });
    }

    final void notifyQueryResult(OnQueryDPResultListener listener, String value) {

        if (listener == null) {
            LogUtil.debug(TAG, "notifyQueryResult() listener == null.");
            return;
        }

        listener.onQueryDPResult(value);
    }

    /**
     * Returns "" for a null or empty array, otherwise the value of the first point only; any
     * further points in the ack are ignored.
     */
    final String getDataPointForValue(DataPoint[] dataPoints) {

        if (dataPoints == null || dataPoints.length == 0) {
            LogUtil.debug(TAG, "dataPoints == null || dataPoints.length == 0.");
            return "";
        }

        return dataPoints[0].value;
    }

    private void sendDataPoint(
            long din, DataPoint dp, boolean needACK, TDAppsdk.IDataPointSendCallback callback) {

        LogUtil.debug(TAG, String.format("sendNotAckDataPoint(din=%s).", din));

        // Every send uses the same lifetime and channel constants, whatever the action id.
        TDAppsdk.sendDataPointMsg(
                din, dp, needACK, MSG_LIFE_TIME, SEND_ASK_CHANNEL, callback);
    }


}
