package com.tencent.device.appsdk.utils;

class ListenerHelperClosure54 implements Runnable {

    final ListenerHelper listenerHelper;    final long din;    final int result;    final String strMsg;

    ListenerHelperClosure54(final ListenerHelper listenerHelper, final long din, final int result, final String strMsg) {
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
