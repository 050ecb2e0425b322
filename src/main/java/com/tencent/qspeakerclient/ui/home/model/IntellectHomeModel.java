/*
 * Declares the home screen device model: request methods return nothing and report their results
 * later through three listener interfaces, each with a paired add and remove method.
 */
package com.tencent.qspeakerclient.ui.home.model;

import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceInfoEntity;

import java.util.List;

/**
 * 获取用户的设备信息列表
 */
public interface IntellectHomeModel {

    /* 请求发现设备监听 */
    interface DiscoveryStateListener {
        /**
         * In the implementation, state is 1 after a discovery push, 2 after a failed discovery
         * reply, 3 after a successful one and 5 when the 10-second timer fires.
         */
        void onDiscoveryStateChanged(int state, String msg);
    }

    /* 请求查询设备监听 */
    interface QueryDeviceListener {
        void onQueryDeviceResult(List<IntellectDeviceInfoEntity> devices);
    }

    /* 修改用户设备名字监听 */
    interface DeviceNameChangeListener {
        void onDeviceNameChangeSuccess(String deviceName);

        /**
         * code and msg come from the server's reply.
         */
        void onDeviceNameChangeError(int code, String msg);
    }

    /* 注册技能推送接口 */
    void registerSkillPushCallback();

    /* 释放 */
    void release();

    /* 跟新用户设备name */
    void updateDeviceName(IntellectDeviceInfoEntity entity, String deviceName);

    /* 发现可用设备 */
    void queryDiscoveryDevice();

    /* 查询用户设备 */
    void queryDeviceList();

    /* 添加,删除 - request discovery state change */
    void addOnDiscoveryDeviceStateChangeListener(DiscoveryStateListener listener);

    void removeOnDiscoveryDeviceStateChangeListener(DiscoveryStateListener listener);

    /* 添加,删除 - query device update */
    void addOnQueryDeviceListener(QueryDeviceListener listener);

    void removeOnQueryDeviceListener(QueryDeviceListener listener);

    /* 添加,删除 on device name change */
    void addOnDeviceNameChangeListener(DeviceNameChangeListener listener);

    void removeOnDeviceNameChangeListener(DeviceNameChangeListener listener);
}
