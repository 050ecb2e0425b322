package com.tencent.device.datadef;

/**
 * An entry of the list TencentIMEngine.getDeviceEntryInfoList returns. The app reads none of its
 * members.
 */
public class DeviceEntryInfo {
}
