/*
 * Reports an unbind result for one device id to the single unbind callback; when that callback is
 * null the result is simply dropped.
 */
package com.tencent.device.appsdk.utils;

class UnbindResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long din;
  final int result;
  
  UnbindResultDelivery(ListenerHelper listenerHelper, long din, int result)
  {
    this.listenerHelper = listenerHelper;
    this.din = din;
    this.result = result;
  }
  
  public void run()
  {
    if (this.listenerHelper.unBindCallback != null) {
      this.listenerHelper.unBindCallback.onComplete(this.din, this.result);
    }
  }
}
