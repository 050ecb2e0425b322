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
  
  FileTransferProgressDelivery(ListenerHelper paramListenerHelper, long paramLong1, long paramLong2, long paramLong3)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramLong1;
    this.transfer_progress = paramLong2;
    this.max_transfer_progress = paramLong3;
  }
  
  public void run()
  {
    TDAppsdk.IFileMsgSendCallback localIFileMsgSendCallback1 = (TDAppsdk.IFileMsgSendCallback)this.listenerHelper.mSendFileToCallbackList.get(Long.valueOf(this.cookie));
    if (localIFileMsgSendCallback1 != null)
    {
      localIFileMsgSendCallback1.onFileTransferProgress(this.cookie, this.transfer_progress, this.max_transfer_progress);
      return;
    }
    if (this.listenerHelper.isIncomeFTNCookie(this.cookie))
    {
      Object localObject = this.listenerHelper.mFileTransferListenerList.iterator();
      while (((Iterator)localObject).hasNext())
      {
        TDAppsdk.IFileTransferListener localIFileTransferListener = (TDAppsdk.IFileTransferListener)((Iterator)localObject).next();
        if (localIFileTransferListener != null) {
          localIFileTransferListener.onFileTransferProgress(this.cookie, this.transfer_progress, this.max_transfer_progress);
        }
      }
    }
  }
}
