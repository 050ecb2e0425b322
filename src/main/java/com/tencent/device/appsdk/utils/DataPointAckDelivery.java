/*
 * Delivers a device's acknowledgement of sent data points to the send callback stored under the
 * long cookie. The engine's DataPoint array is first turned into the app-facing form by
 * InnerTypeConvertUtil.convert.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.JNICallCenter.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;

class DataPointAckDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final long din;
  final DataPoint[] dataPointArray;
  
  DataPointAckDelivery(ListenerHelper listenerHelper, long cookie, long din, DataPoint[] dataPointArray)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.din = din;
    this.dataPointArray = dataPointArray;
  }
  
  public void run()
  {
    TDAppsdk.IMsgSendCallback callback = (TDAppsdk.IMsgSendCallback)this.listenerHelper.mAckDPMsgCallbackList.get(Long.valueOf(this.cookie));
    // Only callbacks that are also IDataPointSendCallback receive the ack and are removed. A plain
    // IMsgSendCallback stays in the ack map.
    if ((callback != null) && ((callback instanceof TDAppsdk.IDataPointSendCallback)))
    {
      ((TDAppsdk.IDataPointSendCallback)callback).onAck(this.cookie, this.din, InnerTypeConvertUtil.convert(this.dataPointArray));
      this.listenerHelper.mAckDPMsgCallbackList.remove(Long.valueOf(this.cookie));
    }
  }
}
