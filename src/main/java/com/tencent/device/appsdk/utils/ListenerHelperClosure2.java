package com.tencent.device.appsdk.utils;

class ListenerHelperClosure2
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final int errCode;
  
  ListenerHelperClosure2(ListenerHelper paramListenerHelper, int paramInt)
  {
    this.listenerHelper = paramListenerHelper;
    this.errCode = paramInt;
  }
  
  public void run()
  {
    if (this.listenerHelper.loginCallback != null) {
      this.listenerHelper.loginCallback.onComplete(this.errCode);
    }
  }
}
