/*
 * Pushes a new device list to each non-null device-list listener through onServerChange, and all
 * of them share the same array. The listeners remain registered afterwards.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.TDAppsdk;

class DeviceListChangeDelivery implements Runnable {

    final ListenerHelper listenerHelper;    final DeviceInfo[] list;

    DeviceListChangeDelivery(final ListenerHelper listenerHelper, final DeviceInfo[] list) {
        this.listenerHelper = listenerHelper;
        this.list = list;
    }

    public void run() {
        for (TDAppsdk.IDeviceListListener listener : listenerHelper.mDeviceListListenerList) {
            if (listener != null) {
                listener.onServerChange(list);
            }
        }
    }
}
