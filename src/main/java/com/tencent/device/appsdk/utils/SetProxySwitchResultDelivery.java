/*
 * Reports the result of setting the proxy switch state, an error code and message, to the callback
 * registered under its long cookie, then removes it so a second result for that cookie does
 * nothing.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class SetProxySwitchResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final int error_code;
  final String errorMsg;
  
  SetProxySwitchResultDelivery(ListenerHelper listenerHelper, long cookie, int error_code, String errorMsg)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.error_code = error_code;
    this.errorMsg = errorMsg;
  }
  
  public void run()
  {
    TDAppsdk.ISetProxySwitchStateCallback callback = (TDAppsdk.ISetProxySwitchStateCallback)this.listenerHelper.mSetProxyQQSwitchStateCBList.get(Long.valueOf(this.cookie));
    if (callback != null)
    {
      callback.onSetProxySwitchResult(this.error_code, this.errorMsg);
      this.listenerHelper.mSetProxyQQSwitchStateCBList.remove(Long.valueOf(this.cookie));
    }
  }
}
