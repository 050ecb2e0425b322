/*
 * Delivers a set-device-location result and device id through the same shared callbacks map as the
 * account-info and app-env results, so cookies must be unique across all three kinds.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class SetDeviceLocationResultDelivery implements Runnable {

    final int cookie;    final ListenerHelper listenerHelper;    final int result;    final long din;

    SetDeviceLocationResultDelivery(final ListenerHelper listenerHelper, final int cookie, final int result, final long din) {
        this.listenerHelper = listenerHelper;
        this.cookie = cookie;
        this.result = result;
        this.din = din;
    }

    public void run() {
        // Taking the entry out unconditionally means a cookie reused by another kind of request
        // would have its callback removed here and never invoked.
        Object obj = listenerHelper.callbacks.remove(Integer.valueOf(cookie));
        if (obj != null && (obj instanceof TDAppsdk.ISetDeviceLocationCallback)) {
            ((TDAppsdk.ISetDeviceLocationCallback) obj).onResult(result, din);
        }
    }
}
