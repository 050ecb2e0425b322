/*
 * Delivers one page of a proxy QQ list query to the callback stored under its long cookie,
 * converting both the infos and illInfos arrays into lists and forwarding the switch state and
 * next index unchanged; the callback is removed after it returns.
 */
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
  
  ProxyQQListDelivery(ListenerHelper listenerHelper, long cookie, TXNewAIAudioFriendInfo[] infos, TXNewAIAudioFriendInfo[] illInfos, int error_code, String errorMsg, int switchState, int nextIdx)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.infos = infos;
    this.illInfos = illInfos;
    this.error_code = error_code;
    this.errorMsg = errorMsg;
    this.switchState = switchState;
    this.nextIdx = nextIdx;
  }
  
  public void run()
  {
    TDAppsdk.IGetProxyQQListCallback callback = (TDAppsdk.IGetProxyQQListCallback)this.listenerHelper.mGetProxyQQListCallbackList.get(Long.valueOf(this.cookie));
    if (callback != null)
    {
      // A null or empty infos array yields an empty list, never null.
      ArrayList infoList = new ArrayList();
      if ((this.infos != null) && (this.infos.length > 0))
      {
        int j = 0;
        while (j < this.infos.length)
        {
          infoList.add(this.infos[j]);
          j += 1;
        }
      }
      // illInfos is converted independently by the same rule, so one list can be empty while the
      // other has entries; two infos and a null illInfos give lists of sizes 2 and 0.
      ArrayList illInfoList = new ArrayList();
      if ((this.illInfos != null) && (this.illInfos.length > 0))
      {
        int i = 0;
        while (i < this.illInfos.length)
        {
          illInfoList.add(this.illInfos[i]);
          i++;
        }
      }
      // The argument order differs from the constructor: switch state and next index come before
      // the two lists.
      callback.onGetProxyQQList(this.error_code, this.errorMsg, this.switchState, this.nextIdx, infoList, illInfoList);
      this.listenerHelper.mGetProxyQQListCallbackList.remove(Long.valueOf(this.cookie));
    }
  }
}
