/*
 * Answers a query for the app's current environment type through the shared cookie-keyed callbacks
 * map.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class AppEnvTypeDelivery implements Runnable {

    final int cookie;    final int envType;    final ListenerHelper listenerHelper;    final int result;

    AppEnvTypeDelivery(final ListenerHelper listenerHelper, final int cookie, final int result, final int envType) {
        this.listenerHelper = listenerHelper;
        this.cookie = cookie;
        this.result = result;
        this.envType = envType;
    }

    public void run() {
        // Removing the entry first consumes the cookie. If the stored object is of another
        // callback type, it is still discarded and the result goes nowhere.
        Object obj = listenerHelper.callbacks.remove(Integer.valueOf(cookie));
        if (obj != null && (obj instanceof TDAppsdk.IQueryAppCurEnvTypeCallback)) {
            ((TDAppsdk.IQueryAppCurEnvTypeCallback) obj).onResult(result, envType);
        }
    }
}
