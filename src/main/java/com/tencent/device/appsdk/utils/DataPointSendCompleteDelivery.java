package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class DataPointSendCompleteDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final int error;
  
  DataPointSendCompleteDelivery(ListenerHelper paramListenerHelper, long paramLong, int paramInt)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramLong;
    this.error = paramInt;
  }
  
  public void run()
  {
    TDAppsdk.IMsgSendCallback localIMsgSendCallback = (TDAppsdk.IMsgSendCallback)this.listenerHelper.mSendDPMsgCallbackList.get(Long.valueOf(this.cookie));
    if (localIMsgSendCallback != null)
    {
      localIMsgSendCallback.onComplete(this.cookie, this.error);
      this.listenerHelper.mSendDPMsgCallbackList.remove(Long.valueOf(this.cookie));
    }
  }
}
