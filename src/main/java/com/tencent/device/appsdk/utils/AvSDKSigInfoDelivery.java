/*
 * Delivers a fetched signature, with its expiry and result code, to the
 * IGetAvSDKSigInfoResultCallback registered under the cookie in the shared callbacks map.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class AvSDKSigInfoDelivery implements Runnable {

    final int cookie;    final ListenerHelper listenerHelper;    final int result;    final String sig;    final int expireTime;

    AvSDKSigInfoDelivery(final ListenerHelper listenerHelper, final int cookie, final int result, final int expireTime, final String sig) {
        this.listenerHelper = listenerHelper;
        this.cookie = cookie;
        this.result = result;
        this.expireTime = expireTime;
        this.sig = sig;
    }

    public void run() {
        // The entry is consumed whether or not it has the expected type, so a cookie stored for
        // another request type loses that callback.
        Object obj = listenerHelper.callbacks.remove(Integer.valueOf(cookie));
        if (obj != null && (obj instanceof TDAppsdk.IGetAvSDKSigInfoResultCallback)) {
            ((TDAppsdk.IGetAvSDKSigInfoResultCallback) obj).getAvSDKSigInfoResult(result, expireTime, sig);
        }
    }
}
