/*
 * Reports a change in device din's binder list to each registered binder-list listener, passing
 * the error code, seq, nextIdx, the uin array and the isAdmin array. Listeners stay registered
 * afterwards.
 */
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
  
  BinderListChangeDelivery(ListenerHelper listenerHelper, long din, int errCode, long seq, int nextIdx, long[] uinArray, int[] isAdminArray)
  {
    this.listenerHelper = listenerHelper;
    this.din = din;
    this.errCode = errCode;
    this.seq = seq;
    this.nextIdx = nextIdx;
    this.uinArray = uinArray;
    this.isAdminArray = isAdminArray;
  }
  
  public void run()
  {
    Iterator iterator = this.listenerHelper.mBinderListChangeCallbackList.iterator();
    // Each listener gets the same array objects, so one that modifies them changes what later
    // listeners see.
    while (iterator.hasNext())
    {
      ((TDAppsdk.IBinderListChangeListener)iterator.next()).onBinderListChange(this.din, this.errCode, this.seq, this.nextIdx, this.uinArray, this.isAdminArray);
    }
  }
}
