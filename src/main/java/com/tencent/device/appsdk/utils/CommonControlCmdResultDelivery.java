/*
 * Returns the error code and text of a common control command to the callback registered under its
 * cookie, then unregisters it. Removal comes after onResult, so a callback that throws stays in
 * the map, and a cookie with no entry is ignored.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;

class CommonControlCmdResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final int cookie;
  final int errCode;
  final String errText;
  
  CommonControlCmdResultDelivery(ListenerHelper listenerHelper, int cookie, int errCode, String errText)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.errCode = errCode;
    this.errText = errText;
  }
  
  public void run()
  {
    TDAIAudio.ISendCommonContrlCmdCallback callback = (TDAIAudio.ISendCommonContrlCmdCallback)this.listenerHelper.mSendCommonControlCallback.get(Integer.valueOf(this.cookie));
    if (callback != null)
    {
      callback.onResult(this.errCode, this.errText);
      this.listenerHelper.mSendCommonControlCallback.remove(Integer.valueOf(this.cookie));
    }
  }
}
