/*
 * Adapts the xUtils CommonCallback for a String body to the IntellectDeviceHttps listener, sending
 * success and error back through its null-checked notify methods. Cancellation and completion do
 * nothing, so a cancelled request reaches no listener.
 */
package com.tencent.qspeakerclient.ui.home.model;

import org.xutils.common.Callback;

class RequestCommonCallback implements Callback.CommonCallback<String> {

    final IntellectDeviceHttps outer;
    final IntellectDeviceHttps.RequestCallResultListener listener;


    RequestCommonCallback(IntellectDeviceHttps outerClass,
                          IntellectDeviceHttps.RequestCallResultListener listener) {
        this.outer = outerClass;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result) {
        String json = (String) result;
        deliverSuccess(json);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // isOnCallback is not passed on; the listener gets only the exception.
        outer.notifyRequestError(listener, ex);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    public void deliverSuccess(String json) {
        outer.notifyRequestSuccess(listener, json);
    }
}
