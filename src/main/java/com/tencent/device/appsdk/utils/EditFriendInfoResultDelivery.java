/*
 * Hands one friend-info edit result to the callback stored under a long cookie when run, then
 * removes that entry, so a second delivery with the same cookie does nothing.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class EditFriendInfoResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final int error_code;
  final String errorMsg;
  final long uin;
  
  EditFriendInfoResultDelivery(ListenerHelper listenerHelper, long cookie, int error_code, String errorMsg, long uin)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.error_code = error_code;
    this.errorMsg = errorMsg;
    this.uin = uin;
  }
  
  public void run()
  {
    // Keys here are Long, not Integer: Long.valueOf(5) never equals Integer.valueOf(5), so these
    // callbacks must be registered under a boxed long.
    TDAppsdk.IEditFriendInfoCallback callback = (TDAppsdk.IEditFriendInfoCallback)this.listenerHelper.mEditFriendInfoCallbackList.get(Long.valueOf(this.cookie));
    if (callback != null)
    {
      callback.onEditFriendInfo(this.error_code, this.errorMsg, this.uin);
      this.listenerHelper.mEditFriendInfoCallbackList.remove(Long.valueOf(this.cookie));
    }
  }
}
