/*
 * Reports a transition from oldStatus to newStatus to the single online-status callback when one
 * is set, passing both values unchanged and in that order.
 */
package com.tencent.device.appsdk.utils;

class OnlineStatusDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final int oldStatus;
  final int newStatus;
  
  OnlineStatusDelivery(ListenerHelper listenerHelper, int oldStatus, int newStatus)
  {
    this.listenerHelper = listenerHelper;
    this.oldStatus = oldStatus;
    this.newStatus = newStatus;
  }
  
  public void run()
  {
    if (this.listenerHelper.onlineStatusCallback != null) {
      this.listenerHelper.onlineStatusCallback.onOnlineStatus(this.oldStatus, this.newStatus);
    }
  }
}
