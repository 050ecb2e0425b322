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
  
  FileTransferCompleteDelivery(ListenerHelper paramListenerHelper, long paramLong, int paramInt, String paramString)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramLong;
    this.error = paramInt;
    this.path = paramString;
  }
  
  public void run()
  {
    TDAppsdk.IFileMsgSendCallback localIFileMsgSendCallback = (TDAppsdk.IFileMsgSendCallback)this.listenerHelper.mSendFileToCallbackList.get(Long.valueOf(this.cookie));
    if (localIFileMsgSendCallback != null)
    {
      localIFileMsgSendCallback.onComplete(this.cookie, this.error);
      this.listenerHelper.mSendFileToCallbackList.remove(Long.valueOf(this.cookie));
    }
    if (this.listenerHelper.isIncomeFTNCookie(this.cookie))
    {
      Object localObject = this.listenerHelper.mFileTransferListenerList.iterator();
      while (((Iterator)localObject).hasNext())
      {
        TDAppsdk.IFileTransferListener localIFileTransferListener = (TDAppsdk.IFileTransferListener)((Iterator)localObject).next();
        if (localIFileTransferListener != null) {
          localIFileTransferListener.onComplete(this.cookie, this.error, this.path);
        }
      }
      this.listenerHelper.mIncomeFTNCookieList.remove(Long.valueOf(this.cookie));
    }
  }
}
