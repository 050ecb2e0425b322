/*
 * Fans an audio message received from device din, together with its download info, out to each
 * registered audio-message listener. Every listener gets the same msg and downloadInfo objects,
 * and null entries in the list are skipped.
 */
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
  
  AudioMsgDelivery(ListenerHelper listenerHelper, long din, StructMsg.AudioStructMsg msg, FileDownloadInfo downloadInfo)
  {
    this.listenerHelper = listenerHelper;
    this.din = din;
    this.msg = msg;
    this.downloadInfo = downloadInfo;
  }
  
  public void run()
  {
    // The list is only read here, so registrations persist from one message to the next.
    Iterator iterator = this.listenerHelper.mAudioMsgListenerList.iterator();
    while (iterator.hasNext())
    {
      TDAppsdk.IAudioMsgListener listener = (TDAppsdk.IAudioMsgListener)iterator.next();
      if (listener != null) {
        listener.onReceive(this.din, this.msg, this.downloadInfo);
      }
    }
  }
}
