package com.tencent.qspeakerclient.ui.home.model.listener;

/**
 * Told whether a name change that was sent to the server succeeded.
 */
public interface DeviceNameListener {
    /**
     * Receives the name that was sent.
     */
    void onDeviceNameChanged(String name);

    /**
     * The code and message come from the server's answer.
     */
    void onDeviceNameChangeFailed(int code, String msg);
}
