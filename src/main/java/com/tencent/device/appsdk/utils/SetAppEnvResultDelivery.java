/*
 * Delivers a set-app-env result code through the shared callbacks map, calling the entry only when
 * it is an ISetAppEnvCallback.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class SetAppEnvResultDelivery implements Runnable {

    final int cookie;    final ListenerHelper listenerHelper;    final int result;

    SetAppEnvResultDelivery(final ListenerHelper listenerHelper, final int cookie, final int result) {
        this.listenerHelper = listenerHelper;
        this.cookie = cookie;
        this.result = result;
    }

    public void run() {
        // Removed before the type test, so a mismatched entry under this cookie is lost and never
        // called.
        Object obj = listenerHelper.callbacks.remove(Integer.valueOf(cookie));
        if (obj != null && (obj instanceof TDAppsdk.ISetAppEnvCallback)) {
            ((TDAppsdk.ISetAppEnvCallback) obj).onResult(result);
        }
    }
}
