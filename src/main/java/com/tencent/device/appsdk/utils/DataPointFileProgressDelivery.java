/*
 * Forwards file-transfer progress, transfer_progress out of max_transfer_progress, for the send
 * with this cookie, but only when its callback handles file sends.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class DataPointFileProgressDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final long transfer_progress;
  final long max_transfer_progress;
  
  DataPointFileProgressDelivery(ListenerHelper listenerHelper, long cookie, long transfer_progress, long max_transfer_progress)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.transfer_progress = transfer_progress;
    this.max_transfer_progress = max_transfer_progress;
  }
  
  public void run()
  {
    // The entry is read, not removed, so later progress updates and the completion delivered by
    // DataPointSendCompleteDelivery still find it in the send map.
    TDAppsdk.IMsgSendCallback callback = (TDAppsdk.IMsgSendCallback)this.listenerHelper.mSendDPMsgCallbackList.get(Long.valueOf(this.cookie));
    if ((callback != null) && ((callback instanceof TDAppsdk.IFileMsgSendCallback))) {
      ((TDAppsdk.IFileMsgSendCallback)callback).onFileTransferProgress(this.cookie, this.transfer_progress, this.max_transfer_progress);
    }
  }
}
