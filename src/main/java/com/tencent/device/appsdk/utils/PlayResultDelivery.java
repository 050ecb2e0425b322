/*
 * Delivers the outcome of one play request, an error code and text, to the callback registered
 * under its int cookie, then removes that callback so the cookie cannot be answered twice.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;

class PlayResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final int cookie;
  final int errCode;
  final String errText;
  
  PlayResultDelivery(ListenerHelper listenerHelper, int cookie, int errCode, String errText)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.errCode = errCode;
    this.errText = errText;
  }
  
  public void run()
  {
    TDAIAudio.IPlayCallback callback = (TDAIAudio.IPlayCallback)this.listenerHelper.mPlayCallback.get(Integer.valueOf(this.cookie));
    if (callback != null)
    {
      callback.onResult(this.errCode, this.errText);
      this.listenerHelper.mPlayCallback.remove(Integer.valueOf(this.cookie));
    }
  }
}
