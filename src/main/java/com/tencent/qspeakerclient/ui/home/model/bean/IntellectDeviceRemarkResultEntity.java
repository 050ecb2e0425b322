package com.tencent.qspeakerclient.ui.home.model.bean;

/**
 * Answer of a change request (update_device and the group requests): code 0 on success, else the
 * error code and message.
 */
public class IntellectDeviceRemarkResultEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
