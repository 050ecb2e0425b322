/*
 * Delivers one play-list query result to the callback under its int cookie, passing the array and
 * the hasMore flag unchanged, then removes the callback.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioPlayInfo;

class PlayListDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final int cookie;
  final int errCode;
  final String errText;
  final TXAIAudioPlayInfo[] playInfos;
  final boolean hasMore;
  
  PlayListDelivery(ListenerHelper listenerHelper, int cookie, int errCode, String errText, TXAIAudioPlayInfo[] playInfos, boolean hasMore)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.errCode = errCode;
    this.errText = errText;
    this.playInfos = playInfos;
    this.hasMore = hasMore;
  }
  
  public void run()
  {
    // Explicit Integer boxing matches the removal key; the array is handed over as is, not copied
    // into a list as the friend-list delivery does.
    TDAIAudio.IGetPlayListCallback callback = (TDAIAudio.IGetPlayListCallback)this.listenerHelper.mGetPlayListCallback.get(Integer.valueOf(this.cookie));
    if (callback != null)
    {
      // hasMore is only forwarded; any follow-up request is left to the callback.
      callback.onResult(this.errCode, this.errText, this.playInfos, this.hasMore);
      this.listenerHelper.mGetPlayListCallback.remove(Integer.valueOf(this.cookie));
    }
  }
}
