/*
 * Passes an auth-confirm result (din, applyUin, result) to the helper's single
 * authConfirmResultCallback, then clears that field so one registration receives one result. If
 * the field is empty, the result is dropped.
 */
package com.tencent.device.appsdk.utils;

class AuthConfirmResultDelivery implements Runnable {

    final long applyUin;    final ListenerHelper listenerHelper;    final long din;   final int result;

    AuthConfirmResultDelivery(final ListenerHelper listenerHelper, final long din, final long applyUin, final int result) {
        this.listenerHelper = listenerHelper;
        this.din = din;
        this.applyUin = applyUin;
        this.result = result;
    }

    public void run() {
        if (listenerHelper.authConfirmResultCallback != null) {
            listenerHelper.authConfirmResultCallback.authConfirmResult(din, applyUin, result);
            listenerHelper.authConfirmResultCallback = null;
        }
    }
}
