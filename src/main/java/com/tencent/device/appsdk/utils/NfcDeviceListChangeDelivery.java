/*
 * Broadcasts a changed NFC device array to every device-list listener through onNfcChange,
 * skipping null entries; listeners stay registered and all receive the same array.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.TDAppsdk;

class NfcDeviceListChangeDelivery implements Runnable {

    final ListenerHelper listenerHelper;    final DeviceInfo[] list;

    NfcDeviceListChangeDelivery(final ListenerHelper listenerHelper, final DeviceInfo[] list) {
        this.listenerHelper = listenerHelper;
        this.list = list;
    }

    public void run() {
        for (TDAppsdk.IDeviceListListener listener : listenerHelper.mDeviceListListenerList) {
            if (listener != null) {
                listener.onNfcChange(list);
            }
        }
    }
}
