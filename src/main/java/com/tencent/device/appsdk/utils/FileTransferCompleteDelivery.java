/*
 * Reports the end of a file transfer by cookie on two paths: a sender callback registered for that
 * cookie, and, if the cookie counts as an incoming transfer, every file-transfer listener. Both
 * paths can fire for one cookie, and each cleans up its own record afterward.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

import java.util.Iterator;

class FileTransferCompleteDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final int error;
  final String path;
  
  FileTransferCompleteDelivery(ListenerHelper listenerHelper, long cookie, int error, String path)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.error = error;
    this.path = path;
  }
  
  public void run()
  {
    TDAppsdk.IFileMsgSendCallback callback = (TDAppsdk.IFileMsgSendCallback)this.listenerHelper.mSendFileToCallbackList.get(Long.valueOf(this.cookie));
    if (callback != null)
    {
      // The sender callback gets only the cookie and error code, not the path.
      callback.onComplete(this.cookie, this.error);
      this.listenerHelper.mSendFileToCallbackList.remove(Long.valueOf(this.cookie));
    }
    // Checked independently of the branch above, so a cookie present in both records notifies both
    // audiences.
    if (this.listenerHelper.isIncomeFTNCookie(this.cookie))
    {
      Iterator iterator = this.listenerHelper.mFileTransferListenerList.iterator();
      while (iterator.hasNext())
      {
        TDAppsdk.IFileTransferListener listener = (TDAppsdk.IFileTransferListener)iterator.next();
        if (listener != null) {
          listener.onComplete(this.cookie, this.error, this.path);
        }
      }
      // The cookie leaves the incoming list only after every listener has been called.
      this.listenerHelper.mIncomeFTNCookieList.remove(Long.valueOf(this.cookie));
    }
  }
}
