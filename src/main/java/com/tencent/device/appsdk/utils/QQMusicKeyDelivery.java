/*
 * Delivers a QQ music key result, the error code and message plus a uin and skey string, to the
 * callback waiting under its long cookie, then removes that callback.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class QQMusicKeyDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final int error_code;
  final String errorMsg;
  final long uin;
  final String skey;
  
  QQMusicKeyDelivery(ListenerHelper listenerHelper, long cookie, int error_code, String errorMsg, long uin, String skey)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.error_code = error_code;
    this.errorMsg = errorMsg;
    this.uin = uin;
    this.skey = skey;
  }
  
  public void run()
  {
    // Lookup and removal both use a boxed Long; a callback registered under an Integer would never
    // match.
    TDAppsdk.IGetQQMusicKeyCallback callback = (TDAppsdk.IGetQQMusicKeyCallback)this.listenerHelper.mGetQQMusicKeyCallbackList.get(Long.valueOf(this.cookie));
    if (callback != null)
    {
      callback.onGetQQMusicKey(this.error_code, this.errorMsg, this.uin, this.skey);
      this.listenerHelper.mGetQQMusicKeyCallbackList.remove(Long.valueOf(this.cookie));
    }
  }
}
