/*
 * Passes an auth-request result for device din, with its message, to the helper's single
 * authRequestResultCallback and then clears that field, so the callback is used once. If none is
 * set, the result is dropped.
 */
package com.tencent.device.appsdk.utils;

class AuthRequestResultDelivery implements Runnable {

    final ListenerHelper listenerHelper;    final long din;    final int result;    final String strMsg;

    AuthRequestResultDelivery(final ListenerHelper listenerHelper, final long din, final int result, final String strMsg) {
        this.listenerHelper = listenerHelper;
        this.din = din;
        this.result = result;
        this.strMsg = strMsg;
    }

    public void run() {
        if (listenerHelper.authRequestResultCallback != null) {
            listenerHelper.authRequestResultCallback.authRequestResult(din, result, strMsg);
            listenerHelper.authRequestResultCallback = null;
        }
    }
}
