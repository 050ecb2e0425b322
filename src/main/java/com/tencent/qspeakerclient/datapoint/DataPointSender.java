/*
 * Sends data point messages to the device whose DIN DevicesInfoHandler reports as current. Both
 * send paths build a new DataPoint from the id and value. When the current DIN is 0 they only log
 * and send nothing. Otherwise they call TDAppsdk.sendDataPointMsg: the callback path passes true
 * and the caller's listener, and the simple path passes false and no listener. syncTinyIdToDevice
 * uses the simple path with id 100024.
 */
package com.tencent.qspeakerclient.datapoint;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;

/**
 * Description :
 * 消息发送处理
 */
public class DataPointSender {

    private static volatile DataPointSender instance = null;

    public static DataPointSender getInstance() {
        if (instance == null) {
            synchronized (DataPointSender.class) {
                if (instance == null) {
                    instance = new DataPointSender();
                }
            }
        }
        return instance;
    }

    private DataPointSender() {
    }

    /**
     * 同步当前登录账号的tinyId到设备
     */
    public void syncTinyIdToDevice() {
        // The IM engine's own uin is turned into text with String.valueOf before sending.
        String tinyId = String.valueOf(TencentIMEngine.getSelfUin());
        LogUtil.log("SendDeviceDataPointHandle", "syncTinyIdToDevice() tinyId => " + tinyId);
        sendSimpleMsg(100024, tinyId);
    }


    /**
     * 发送带回调的消息
     *
     * @param id               消息ID
     * @param value            消息内容
     * @param cbMsgListener 回调处理
     */
    public void sendCallbackMsg(int id, String value,
                                TDAppsdk.IDataPointSendCallback cbMsgListener) {
        // The DIN is read on every call, so switching the current device changes where the next
        // message goes.
        long din = DevicesInfoHandler.getInstance().getCurrentDin();
        DataPoint dataPoint = createDataPoint(id, value);
        // A DIN of 0 is treated as no current device. The message is dropped, and the listener is
        // never handed to the SDK, so it gets no call from here.
        if (din == 0L) {
            LogUtil.log("SendDeviceDataPointHandle",
                    "sendAckMsgToDevice() din == DEF_EMPTY_DIN.");
        } else {
            LogUtil.log("SendDeviceDataPointHandle", "sendCallbackMsgToDevice id => " + id + ",value => " + value);
            // Unlike the simple path, this one passes true and the listener; the two numeric
            // arguments are the same in both paths.
            TDAppsdk.sendDataPointMsg(din, dataPoint, true, 10, 1, cbMsgListener);
        }
    }


    /**
     * 发送一条简单消息，不带回调
     *
     * @param id    消息ID
     * @param value 消息内容
     */
    private void sendSimpleMsg(int id, String value) {

        long din = DevicesInfoHandler.getInstance().getCurrentDin();
        DataPoint dataPoint = createDataPoint(id, value);
        if (din == 0L) {
            LogUtil.log("SendDeviceDataPointHandle",
                    "sendSimpleMsgToDevice() din == DEF_EMPTY_DIN.");
        } else {
            TDAppsdk.sendDataPointMsg(din, dataPoint, false, 10, 1, null);
        }
    }

    /**
     * 创建DataPoint消息
     *
     * @param id    消息ID
     * @param value 消息内容
     * @return DataPoint消息
     */
    private DataPoint createDataPoint(int id, String value) {
        // A new DataPoint is made on every send, so no message object is shared between calls.
        DataPoint dataPoint = new DataPoint();
        dataPoint.id = id;
        dataPoint.value = value;
        return dataPoint;
    }
}
