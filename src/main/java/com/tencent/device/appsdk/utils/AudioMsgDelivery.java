package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.FileDownloadInfo;
import com.tencent.device.appsdk.StructMsg;
import com.tencent.device.appsdk.TDAppsdk;

import java.util.Iterator;

class AudioMsgDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long din;
  final StructMsg.AudioStructMsg msg;
  final FileDownloadInfo downloadInfo;
  
  AudioMsgDelivery(ListenerHelper paramListenerHelper, long paramLong, StructMsg.AudioStructMsg paramAudioStructMsg, FileDownloadInfo paramFileDownloadInfo)
  {
    this.listenerHelper = paramListenerHelper;
    this.din = paramLong;
    this.msg = paramAudioStructMsg;
    this.downloadInfo = paramFileDownloadInfo;
  }
  
  public void run()
  {
    Iterator localIterator = this.listenerHelper.mAudioMsgListenerList.iterator();
    while (localIterator.hasNext())
    {
      TDAppsdk.IAudioMsgListener localIAudioMsgListener = (TDAppsdk.IAudioMsgListener)localIterator.next();
      if (localIAudioMsgListener != null) {
        localIAudioMsgListener.onReceive(this.din, this.msg, this.downloadInfo);
      }
    }
  }
}
