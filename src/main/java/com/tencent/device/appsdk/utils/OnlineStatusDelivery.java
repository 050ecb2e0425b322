package com.tencent.device.appsdk.utils;

class OnlineStatusDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final int oldStatus;
  final int newStatus;
  
  OnlineStatusDelivery(ListenerHelper paramListenerHelper, int paramInt1, int paramInt2)
  {
    this.listenerHelper = paramListenerHelper;
    this.oldStatus = paramInt1;
    this.newStatus = paramInt2;
  }
  
  public void run()
  {
    if (this.listenerHelper.onlineStatusCallback != null) {
      this.listenerHelper.onlineStatusCallback.onOnlineStatus(this.oldStatus, this.newStatus);
    }
  }
}
