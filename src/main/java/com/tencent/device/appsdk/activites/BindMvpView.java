/*
 * Callbacks a bind presenter uses to report scan, bind and network-setup results to its view.
 */
package com.tencent.device.appsdk.activites;


public interface BindMvpView extends MvpView {
    void onScanSuccess(int errCode);

    void onBindFinish(int errCode, String errStr, long timeDiff);

    void onNeedSetNetwork(int errorCode);
}
