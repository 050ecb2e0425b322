package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

import java.util.Iterator;

class BinderListChangeDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long din;
  final int errCode;
  final long seq;
  final int nextIdx;
  final long[] uinArray;
  final int[] isAdminArray;
  
  BinderListChangeDelivery(ListenerHelper paramListenerHelper, long paramLong1, int paramInt1, long paramLong2, int paramInt2, long[] paramArrayOfLong, int[] paramArrayOfInt)
  {
    this.listenerHelper = paramListenerHelper;
    this.din = paramLong1;
    this.errCode = paramInt1;
    this.seq = paramLong2;
    this.nextIdx = paramInt2;
    this.uinArray = paramArrayOfLong;
    this.isAdminArray = paramArrayOfInt;
  }
  
  public void run()
  {
    Iterator localIterator = this.listenerHelper.mBinderListChangeCallbackList.iterator();
    while (localIterator.hasNext())
    {
      ((TDAppsdk.IBinderListChangeListener)localIterator.next()).onBinderListChange(this.din, this.errCode, this.seq, this.nextIdx, this.uinArray, this.isAdminArray);
    }
  }
}
