/*
 * Reports a login completion code to the single login callback when run; with no callback set, the
 * code is discarded.
 */
package com.tencent.device.appsdk.utils;

class LoginResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final int errCode;
  
  LoginResultDelivery(ListenerHelper listenerHelper, int errCode)
  {
    this.listenerHelper = listenerHelper;
    this.errCode = errCode;
  }
  
  public void run()
  {
    if (this.listenerHelper.loginCallback != null) {
      this.listenerHelper.loginCallback.onComplete(this.errCode);
    }
  }
}
