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
  
  DataPointAckDelivery(ListenerHelper paramListenerHelper, long paramLong1, long paramLong2, DataPoint[] paramArrayOfDataPoint)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramLong1;
    this.din = paramLong2;
    this.dataPointArray = paramArrayOfDataPoint;
  }
  
  public void run()
  {
    TDAppsdk.IMsgSendCallback localIMsgSendCallback = (TDAppsdk.IMsgSendCallback)this.listenerHelper.mAckDPMsgCallbackList.get(Long.valueOf(this.cookie));
    if ((localIMsgSendCallback != null) && ((localIMsgSendCallback instanceof TDAppsdk.IDataPointSendCallback)))
    {
      ((TDAppsdk.IDataPointSendCallback)localIMsgSendCallback).onAck(this.cookie, this.din, InnerTypeConvertUtil.convert(this.dataPointArray));
      this.listenerHelper.mAckDPMsgCallbackList.remove(Long.valueOf(this.cookie));
    }
  }
}
