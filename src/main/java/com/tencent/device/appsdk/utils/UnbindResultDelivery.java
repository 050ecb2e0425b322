package com.tencent.device.appsdk.utils;

class UnbindResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long din;
  final int result;
  
  UnbindResultDelivery(ListenerHelper paramListenerHelper, long paramLong, int paramInt)
  {
    this.listenerHelper = paramListenerHelper;
    this.din = paramLong;
    this.result = paramInt;
  }
  
  public void run()
  {
    if (this.listenerHelper.unBindCallback != null) {
      this.listenerHelper.unBindCallback.onComplete(this.din, this.result);
    }
  }
}
