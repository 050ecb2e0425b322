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
  
  DataPointMsgDelivery(ListenerHelper paramListenerHelper, long paramLong, DataPoint paramDataPoint)
  {
    this.listenerHelper = paramListenerHelper;
    this.din = paramLong;
    this.dp = paramDataPoint;
  }
  
  public void run()
  {
    Iterator localIterator = this.listenerHelper.mDataPointListenerList.iterator();
    while (localIterator.hasNext())
    {
      TDAppsdk.IDataPointListener localIDataPointListener = (TDAppsdk.IDataPointListener)localIterator.next();
      if (localIDataPointListener != null) {
        localIDataPointListener.onReceive(this.din, this.dp);
      }
    }
  }
}
