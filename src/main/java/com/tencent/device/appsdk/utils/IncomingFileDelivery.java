/*
 * Announces a newly incoming file to every file-transfer listener and records its cookie in the
 * incoming list that the completion delivery later clears.
 */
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
  
  IncomingFileDelivery(ListenerHelper listenerHelper, long cookie, long clientID, byte[] extra, String bussiness)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.clientID = clientID;
    this.extra = extra;
    this.bussiness = bussiness;
  }
  
  public void run()
  {
    // The cookie is recorded before any listener runs, so it stays recorded even if a listener
    // throws.
    this.listenerHelper.mIncomeFTNCookieList.add(Long.valueOf(this.cookie));
    Iterator iterator = this.listenerHelper.mFileTransferListenerList.iterator();
    while (iterator.hasNext())
    {
      TDAppsdk.IFileTransferListener listener = (TDAppsdk.IFileTransferListener)iterator.next();
      if (listener != null) {
        listener.onFileInCome(this.cookie, this.clientID, this.extra, this.bussiness);
      }
    }
  }
}
