package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;

class CommonControlCmdResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final int cookie;
  final int errCode;
  final String errText;
  
  CommonControlCmdResultDelivery(ListenerHelper paramListenerHelper, int paramInt1, int paramInt2, String paramString)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramInt1;
    this.errCode = paramInt2;
    this.errText = paramString;
  }
  
  public void run()
  {
    TDAIAudio.ISendCommonContrlCmdCallback localISendCommonContrlCmdCallback = (TDAIAudio.ISendCommonContrlCmdCallback)this.listenerHelper.mSendCommonControlCallback.get(Integer.valueOf(this.cookie));
    if (localISendCommonContrlCmdCallback != null)
    {
      localISendCommonContrlCmdCallback.onResult(this.errCode, this.errText);
      this.listenerHelper.mSendCommonControlCallback.remove(Integer.valueOf(this.cookie));
    }
  }
}
