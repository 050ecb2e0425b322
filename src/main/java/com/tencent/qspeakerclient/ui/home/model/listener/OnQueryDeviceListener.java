package com.tencent.qspeakerclient.ui.home.model.listener;

import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceInfoEntity;

import java.util.List;

/**
 * Receives the user's smart-home devices after each query; the list may be null.
 */
public interface OnQueryDeviceListener {
    void onQueryDevice(List<IntellectDeviceInfoEntity> devices);
}
