package com.tencent.device.appsdk.utils;

class ListenerHelperClosure11
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final int deviceCount;
  final int errCode;
  
  ListenerHelperClosure11(ListenerHelper paramListenerHelper, int paramInt1, int paramInt2)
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
