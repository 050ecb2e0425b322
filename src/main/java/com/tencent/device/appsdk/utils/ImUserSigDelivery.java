/*
 * Delivers an IM user-signature result to the callback waiting under its int cookie and then
 * removes that callback.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class ImUserSigDelivery implements Runnable {

    final int cookie;    final ListenerHelper listenerHelper;    final int result;    final String sig;

    ImUserSigDelivery(final ListenerHelper listenerHelper, final int cookie, final int result, final String sig) {
        this.listenerHelper = listenerHelper;
        this.cookie = cookie;
        this.result = result;
        this.sig = sig;
    }

    public void run() {
        // The int cookie autoboxes to Integer, the same key type removed below; with no registered
        // callback the result and signature are dropped silently.
        TDAppsdk.IOnGetImUserSigCallback callback = (TDAppsdk.IOnGetImUserSigCallback) listenerHelper.onGetImUserSigCallback.get(cookie);
        if (callback != null) {
            callback.OnGetImUserSigInfo(result, sig);
            listenerHelper.onGetImUserSigCallback.remove(Integer.valueOf(cookie));
        }
    }
}
