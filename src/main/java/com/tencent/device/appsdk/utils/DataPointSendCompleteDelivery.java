/*
 * Reports the final error code of a data-point send to the callback stored under its cookie in the
 * send map, then removes it. After that, progress deliveries for the same cookie find no entry.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class DataPointSendCompleteDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final int error;
  
  DataPointSendCompleteDelivery(ListenerHelper listenerHelper, long cookie, int error)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.error = error;
  }
  
  public void run()
  {
    TDAppsdk.IMsgSendCallback callback = (TDAppsdk.IMsgSendCallback)this.listenerHelper.mSendDPMsgCallbackList.get(Long.valueOf(this.cookie));
    if (callback != null)
    {
      callback.onComplete(this.cookie, this.error);
      this.listenerHelper.mSendDPMsgCallbackList.remove(Long.valueOf(this.cookie));
    }
  }
}
