package com.tencent.qspeakerclient.ui.home.model.bean;

import java.util.List;

/**
 * Answer of query_mydevicesandgroup: code 0 on success (else code and message), with the user's
 * devices, device groups and scenes.
 */
public class IntellectDeviceResultEntity {
    private int code;
    private String msg;
    private List<IntellectDeviceInfoEntity> devices;
    private List<IntellectGroupInfoEntity> groups;
    private List<IntellectScenesInfoEntity> scenes;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<IntellectDeviceInfoEntity> getDevices() {
        return devices;
    }

    public List<IntellectGroupInfoEntity> getGroups() {
        return groups;
    }

    public List<IntellectScenesInfoEntity> getScenes() {
        return scenes;
    }
}
