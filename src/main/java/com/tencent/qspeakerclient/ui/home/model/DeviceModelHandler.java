/*
 * Runs on the looper it is given and passes every message to the model's handleCheckedMessage,
 * which acts only on the discovery timeout code.
 */
package com.tencent.qspeakerclient.ui.home.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DeviceModelHandler extends Handler {

    final IntellectHomeDeviceModel owner;

    DeviceModelHandler(IntellectHomeDeviceModel models, Looper looper) {
        super(looper);
        this.owner = models;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.handleCheckedMessage(msg);
    }
}
