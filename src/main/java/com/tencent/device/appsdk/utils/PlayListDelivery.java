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
  
  PlayListDelivery(ListenerHelper paramListenerHelper, int paramInt1, int paramInt2, String paramString, TXAIAudioPlayInfo[] paramArrayOfTXAIAudioPlayInfo, boolean paramBoolean)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramInt1;
    this.errCode = paramInt2;
    this.errText = paramString;
    this.playInfos = paramArrayOfTXAIAudioPlayInfo;
    this.hasMore = paramBoolean;
  }
  
  public void run()
  {
    TDAIAudio.IGetPlayListCallback localIGetPlayListCallback = (TDAIAudio.IGetPlayListCallback)this.listenerHelper.mGetPlayListCallback.get(Integer.valueOf(this.cookie));
    if (localIGetPlayListCallback != null)
    {
      localIGetPlayListCallback.onResult(this.errCode, this.errText, this.playInfos, this.hasMore);
      this.listenerHelper.mGetPlayListCallback.remove(Integer.valueOf(this.cookie));
    }
  }
}
