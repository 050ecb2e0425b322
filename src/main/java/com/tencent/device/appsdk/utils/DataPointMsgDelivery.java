/*
 * Fans one incoming data point from device din out to each registered data-point listener and
 * skips null entries. This DataPoint is the app-facing com.tencent.device.appsdk type, not the
 * engine's JNICallCenter one.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;

import java.util.Iterator;

class DataPointMsgDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long din;
  final DataPoint dp;
  
  DataPointMsgDelivery(ListenerHelper listenerHelper, long din, DataPoint dp)
  {
    this.listenerHelper = listenerHelper;
    this.din = din;
    this.dp = dp;
  }
  
  public void run()
  {
    Iterator iterator = this.listenerHelper.mDataPointListenerList.iterator();
    while (iterator.hasNext())
    {
      TDAppsdk.IDataPointListener listener = (TDAppsdk.IDataPointListener)iterator.next();
      if (listener != null) {
        listener.onReceive(this.din, this.dp);
      }
    }
  }
}
