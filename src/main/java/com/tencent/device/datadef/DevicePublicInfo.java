package com.tencent.device.datadef;

/**
 * A public device of the list TencentIMEngine.getPublicDeviceInfoList returns. The app reads none
 * of its members.
 */
public class DevicePublicInfo {
}
