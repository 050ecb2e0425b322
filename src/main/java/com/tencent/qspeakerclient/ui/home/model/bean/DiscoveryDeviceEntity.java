package com.tencent.qspeakerclient.ui.home.model.bean;

/**
 * Answer of smarthome_discovery: code 0 when discovery started, 98 when it is not enabled.
 */
public class DiscoveryDeviceEntity {
    private int code;

    public int getCode() {
        return code;
    }
}
