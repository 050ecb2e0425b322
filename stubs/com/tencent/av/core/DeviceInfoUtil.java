/*
 * Plain stand-in for the device info helper of the maker's device video SDK, which is not
 * available. Both methods return an empty string.
 */
package com.tencent.av.core;

public class DeviceInfoUtil
{
  public static String getDeviceInfo()
  {
    return "";
  }

  public static String getSystemInfo()
  {
    return "";
  }
}
