/*
 * Hands a device count and error code from a multi-account device-list query to the single
 * callback held by the helper, or drops them when that callback is null; no cookie is involved, so
 * one callback receives every such result.
 */
package com.tencent.device.appsdk.utils;

class MultiAccountDeviceListDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final int deviceCount;
  final int errCode;
  
  MultiAccountDeviceListDelivery(ListenerHelper listenerHelper, int deviceCount, int errCode)
  {
    this.listenerHelper = listenerHelper;
    this.deviceCount = deviceCount;
    this.errCode = errCode;
  }
  
  public void run()
  {
    if (this.listenerHelper.mMutliAccountDeviceCallback != null) {
      this.listenerHelper.mMutliAccountDeviceCallback.onComplete(this.deviceCount, this.errCode);
    }
  }
}
