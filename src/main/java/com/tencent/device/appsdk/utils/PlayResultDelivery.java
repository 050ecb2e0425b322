package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;

class PlayResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final int cookie;
  final int errCode;
  final String errText;
  
  PlayResultDelivery(ListenerHelper paramListenerHelper, int paramInt1, int paramInt2, String paramString)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramInt1;
    this.errCode = paramInt2;
    this.errText = paramString;
  }
  
  public void run()
  {
    TDAIAudio.IPlayCallback localIPlayCallback = (TDAIAudio.IPlayCallback)this.listenerHelper.mPlayCallback.get(Integer.valueOf(this.cookie));
    if (localIPlayCallback != null)
    {
      localIPlayCallback.onResult(this.errCode, this.errText);
      this.listenerHelper.mPlayCallback.remove(Integer.valueOf(this.cookie));
    }
  }
}
