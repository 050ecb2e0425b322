package com.tencent.device.appsdk.utils;

class MultiAccountDeviceListDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final int deviceCount;
  final int errCode;
  
  MultiAccountDeviceListDelivery(ListenerHelper paramListenerHelper, int paramInt1, int paramInt2)
  {
    this.listenerHelper = paramListenerHelper;
    this.deviceCount = paramInt1;
    this.errCode = paramInt2;
  }
  
  public void run()
  {
    if (this.listenerHelper.mMutliAccountDeviceCallback != null) {
      this.listenerHelper.mMutliAccountDeviceCallback.onComplete(this.deviceCount, this.errCode);
    }
  }
}
