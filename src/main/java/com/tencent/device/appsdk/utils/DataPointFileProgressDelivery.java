package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class DataPointFileProgressDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final long transfer_progress;
  final long max_transfer_progress;
  
  DataPointFileProgressDelivery(ListenerHelper paramListenerHelper, long paramLong1, long paramLong2, long paramLong3)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramLong1;
    this.transfer_progress = paramLong2;
    this.max_transfer_progress = paramLong3;
  }
  
  public void run()
  {
    TDAppsdk.IMsgSendCallback localIMsgSendCallback = (TDAppsdk.IMsgSendCallback)this.listenerHelper.mSendDPMsgCallbackList.get(Long.valueOf(this.cookie));
    if ((localIMsgSendCallback != null) && ((localIMsgSendCallback instanceof TDAppsdk.IFileMsgSendCallback))) {
      ((TDAppsdk.IFileMsgSendCallback)localIMsgSendCallback).onFileTransferProgress(this.cookie, this.transfer_progress, this.max_transfer_progress);
    }
  }
}
