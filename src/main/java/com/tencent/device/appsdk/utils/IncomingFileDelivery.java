package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

import java.util.Iterator;

class IncomingFileDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final long clientID;
  final byte[] extra;
  final String bussiness;
  
  IncomingFileDelivery(ListenerHelper paramListenerHelper, long paramLong1, long paramLong2, byte[] paramArrayOfByte, String paramString)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramLong1;
    this.clientID = paramLong2;
    this.extra = paramArrayOfByte;
    this.bussiness = paramString;
  }
  
  public void run()
  {
    this.listenerHelper.mIncomeFTNCookieList.add(Long.valueOf(this.cookie));
    Iterator localIterator = this.listenerHelper.mFileTransferListenerList.iterator();
    while (localIterator.hasNext())
    {
      TDAppsdk.IFileTransferListener localIFileTransferListener = (TDAppsdk.IFileTransferListener)localIterator.next();
      if (localIFileTransferListener != null) {
        localIFileTransferListener.onFileInCome(this.cookie, this.clientID, this.extra, this.bussiness);
      }
    }
  }
}
