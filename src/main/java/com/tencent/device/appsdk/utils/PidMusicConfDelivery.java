/*
 * Delivers a music-config query result to the callback stored under its long cookie, turning the
 * info array into a list before the call and unregistering the callback afterwards.
 */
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
  
  PidMusicConfDelivery(ListenerHelper listenerHelper, long cookie, TXMusicConfInfo[] infos, int error_code, String errorMsg)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.infos = infos;
    this.error_code = error_code;
    this.errorMsg = errorMsg;
  }
  
  public void run()
  {
    TDAppsdk.IGetPidMusicConfCallback callback = (TDAppsdk.IGetPidMusicConfCallback)this.listenerHelper.mGetPidMusicConfCallbackList.get(Long.valueOf(this.cookie));
    if (callback != null)
    {
      // Unlike the friend-list delivery, a null or empty array gives an empty list, never null, so
      // the callback can iterate without a null check.
      ArrayList list = new ArrayList();
      if ((this.infos != null) && (this.infos.length > 0))
      {
        int i = 0;
        // Copies in array order; two infos become a two-element list with the first at index 0.
        while (i < this.infos.length)
        {
          list.add(this.infos[i]);
          i += 1;
        }
      }
      callback.onGetPidMusicConf(this.error_code, this.errorMsg, list);
      this.listenerHelper.mGetPidMusicConfCallbackList.remove(Long.valueOf(this.cookie));
    }
  }
}
