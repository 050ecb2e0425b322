package com.tencent.device.appsdk.utils;

class ListenerHelperClosure10
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long din;
  final int result;
  
  ListenerHelperClosure10(ListenerHelper paramListenerHelper, long paramLong, int paramInt)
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
