package com.tencent.device.appsdk.utils;

class LoginResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final int errCode;
  
  LoginResultDelivery(ListenerHelper paramListenerHelper, int paramInt)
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
