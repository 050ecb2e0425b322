/*
 * Holds one shared binder that drives a BindPresenter to bind a device from its product id, serial
 * number and token, with auto-bind turned off. bindPrepareCheck must run first: it drops any
 * earlier presenter, builds a new one and starts a bind at once. bindDevice then reuses that
 * presenter for a later bind.
 */
package com.tencent.device.appsdk.utils;

import android.content.Context;

import com.tencent.device.appsdk.activites.BindMvpView;
import com.tencent.device.appsdk.presenter.BindPresenter;
import com.tencent.device.datadef.DeviceInfo;

public class DeviceBindHelper implements BindMvpView{
    static DeviceBindHelper deviceBindHelper = new DeviceBindHelper();
    BindPresenter bindPresenter;

    private DeviceBindHelper(){
    }

    /**
     * The presenter is attached to this helper before startBind, so its callbacks reach the
     * BindMvpView methods below.
     */
    private void init(DeviceInfo deviceInfo, String bindToken){
        bindPresenter = new BindPresenter(deviceInfo);
        bindPresenter.attachView(this);
        bindPresenter.setAutoBind(false);
        bindPresenter.startBind(deviceInfo, bindToken);
    }

    private void unInit(){
        if (bindPresenter != null){
            bindPresenter.detachView();
            bindPresenter = null;
        }
    }

    public static DeviceBindHelper getInstance(){
        return deviceBindHelper;
    }

    public void bindPrepareCheck(int pid, String sn, String token){
        unInit();

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productId = pid;
        deviceInfo.serialNum = sn;
        init(deviceInfo, token);
    }
    /**
     * bindPresenter is only set by bindPrepareCheck, and it is null before that call.
     */
    public void bindDevice(int pid, String sn, String token){
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productId = pid;
        deviceInfo.serialNum = sn;
        bindPresenter.startBind(deviceInfo, token);
    }

    @Override
    public void onBindFinish(int ec, String em, long did) {

    }

    @Override
    public void onScanSuccess(int pid) {

    }

    @Override
    public void onNeedSetNetwork(int pid) {

    }


    @Override
    public Context getContext() {
        return null;
    }
}
