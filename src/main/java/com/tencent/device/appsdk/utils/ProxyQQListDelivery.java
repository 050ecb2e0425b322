package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.device.info.TXNewAIAudioFriendInfo;

import java.util.ArrayList;

class ProxyQQListDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final TXNewAIAudioFriendInfo[] infos;
  final TXNewAIAudioFriendInfo[] illInfos;
  final int error_code;
  final String errorMsg;
  final int switchState;
  final int nextIdx;
  
  ProxyQQListDelivery(ListenerHelper paramListenerHelper, long paramLong, TXNewAIAudioFriendInfo[] paramArrayOfTXNewAIAudioFriendInfo1, TXNewAIAudioFriendInfo[] paramArrayOfTXNewAIAudioFriendInfo2, int paramInt1, String paramString, int paramInt2, int paramInt3)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramLong;
    this.infos = paramArrayOfTXNewAIAudioFriendInfo1;
    this.illInfos = paramArrayOfTXNewAIAudioFriendInfo2;
    this.error_code = paramInt1;
    this.errorMsg = paramString;
    this.switchState = paramInt2;
    this.nextIdx = paramInt3;
  }
  
  public void run()
  {
    TDAppsdk.IGetProxyQQListCallback localIGetProxyQQListCallback = (TDAppsdk.IGetProxyQQListCallback)this.listenerHelper.mGetProxyQQListCallbackList.get(Long.valueOf(this.cookie));
    if (localIGetProxyQQListCallback != null)
    {
      ArrayList localArrayList2 = new ArrayList();
      if ((this.infos != null) && (this.infos.length > 0))
      {
        int j = 0;
        while (j < this.infos.length)
        {
          localArrayList2.add(this.infos[j]);
          j += 1;
        }
      }
      ArrayList localArrayList1 = new ArrayList();
      if ((this.illInfos != null) && (this.illInfos.length > 0))
      {
        int i = 0;
        while (i < this.illInfos.length)
        {
          localArrayList1.add(this.illInfos[i]);
          i++;
        }
      }
      localIGetProxyQQListCallback.onGetProxyQQList(this.error_code, this.errorMsg, this.switchState, this.nextIdx, localArrayList2, localArrayList1);
      this.listenerHelper.mGetProxyQQListCallbackList.remove(Long.valueOf(this.cookie));
    }
  }
}
