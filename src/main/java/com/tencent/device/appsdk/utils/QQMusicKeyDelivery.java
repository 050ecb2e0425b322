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
  
  QQMusicKeyDelivery(ListenerHelper paramListenerHelper, long paramLong1, int paramInt, String paramString1, long paramLong2, String paramString2)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramLong1;
    this.error_code = paramInt;
    this.errorMsg = paramString1;
    this.uin = paramLong2;
    this.skey = paramString2;
  }
  
  public void run()
  {
    TDAppsdk.IGetQQMusicKeyCallback localIGetQQMusicKeyCallback = (TDAppsdk.IGetQQMusicKeyCallback)this.listenerHelper.mGetQQMusicKeyCallbackList.get(Long.valueOf(this.cookie));
    if (localIGetQQMusicKeyCallback != null)
    {
      localIGetQQMusicKeyCallback.onGetQQMusicKey(this.error_code, this.errorMsg, this.uin, this.skey);
      this.listenerHelper.mGetQQMusicKeyCallbackList.remove(Long.valueOf(this.cookie));
    }
  }
}
