package com.tencent.device.datadef;

/**
 * The sender the native engine is given through TencentIMEngine.setNetSender. The app never sets
 * one.
 */
public interface IDeviceNetSender {
}
