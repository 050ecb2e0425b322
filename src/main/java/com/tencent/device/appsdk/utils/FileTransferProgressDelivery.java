/*
 * Forwards a progress update for a file transfer, identified by cookie, either to the sender
 * callback registered for that cookie or, failing that, to every file-transfer listener when the
 * cookie counts as incoming. At most one of the two paths runs, and nothing is unregistered.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

import java.util.Iterator;

class FileTransferProgressDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final long transfer_progress;
  final long max_transfer_progress;
  
  FileTransferProgressDelivery(ListenerHelper listenerHelper, long cookie, long transfer_progress, long max_transfer_progress)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.transfer_progress = transfer_progress;
    this.max_transfer_progress = max_transfer_progress;
  }
  
  public void run()
  {
    TDAppsdk.IFileMsgSendCallback callback = (TDAppsdk.IFileMsgSendCallback)this.listenerHelper.mSendFileToCallbackList.get(Long.valueOf(this.cookie));
    if (callback != null)
    {
      // Values are passed raw; for example 512 of 2048 goes out as (512, 2048), and any ratio is
      // left to the callback.
      callback.onFileTransferProgress(this.cookie, this.transfer_progress, this.max_transfer_progress);
      // The early return gives the sender callback precedence: a cookie that is also incoming gets
      // no listener notification here, even though the completion delivery notifies both.
      return;
    }
    if (this.listenerHelper.isIncomeFTNCookie(this.cookie))
    {
      Iterator iterator = this.listenerHelper.mFileTransferListenerList.iterator();
      while (iterator.hasNext())
      {
        TDAppsdk.IFileTransferListener listener = (TDAppsdk.IFileTransferListener)iterator.next();
        if (listener != null) {
          listener.onFileTransferProgress(this.cookie, this.transfer_progress, this.max_transfer_progress);
        }
      }
    }
  }
}
