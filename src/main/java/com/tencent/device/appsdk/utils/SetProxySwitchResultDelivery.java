package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class SetProxySwitchResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final int error_code;
  final String errorMsg;
  
  SetProxySwitchResultDelivery(ListenerHelper paramListenerHelper, long paramLong, int paramInt, String paramString)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramLong;
    this.error_code = paramInt;
    this.errorMsg = paramString;
  }
  
  public void run()
  {
    TDAppsdk.ISetProxySwitchStateCallback localISetProxySwitchStateCallback = (TDAppsdk.ISetProxySwitchStateCallback)this.listenerHelper.mSetProxyQQSwitchStateCBList.get(Long.valueOf(this.cookie));
    if (localISetProxySwitchStateCallback != null)
    {
      localISetProxySwitchStateCallback.onSetProxySwitchResult(this.error_code, this.errorMsg);
      this.listenerHelper.mSetProxyQQSwitchStateCBList.remove(Long.valueOf(this.cookie));
    }
  }
}
