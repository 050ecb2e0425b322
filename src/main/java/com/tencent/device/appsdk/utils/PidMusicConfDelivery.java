package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.device.info.TXMusicConfInfo;

import java.util.ArrayList;

class PidMusicConfDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final TXMusicConfInfo[] infos;
  final int error_code;
  final String errorMsg;
  
  PidMusicConfDelivery(ListenerHelper paramListenerHelper, long paramLong, TXMusicConfInfo[] paramArrayOfTXMusicConfInfo, int paramInt, String paramString)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramLong;
    this.infos = paramArrayOfTXMusicConfInfo;
    this.error_code = paramInt;
    this.errorMsg = paramString;
  }
  
  public void run()
  {
    TDAppsdk.IGetPidMusicConfCallback localIGetPidMusicConfCallback = (TDAppsdk.IGetPidMusicConfCallback)this.listenerHelper.mGetPidMusicConfCallbackList.get(Long.valueOf(this.cookie));
    if (localIGetPidMusicConfCallback != null)
    {
      ArrayList localArrayList = new ArrayList();
      if ((this.infos != null) && (this.infos.length > 0))
      {
        int i = 0;
        while (i < this.infos.length)
        {
          localArrayList.add(this.infos[i]);
          i += 1;
        }
      }
      localIGetPidMusicConfCallback.onGetPidMusicConf(this.error_code, this.errorMsg, localArrayList);
      this.listenerHelper.mGetPidMusicConfCallbackList.remove(Long.valueOf(this.cookie));
    }
  }
}
