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
  
  EditFriendInfoResultDelivery(ListenerHelper paramListenerHelper, long paramLong1, int paramInt, String paramString, long paramLong2)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramLong1;
    this.error_code = paramInt;
    this.errorMsg = paramString;
    this.uin = paramLong2;
  }
  
  public void run()
  {
    TDAppsdk.IEditFriendInfoCallback localIEditFriendInfoCallback = (TDAppsdk.IEditFriendInfoCallback)this.listenerHelper.mEditFriendInfoCallbackList.get(Long.valueOf(this.cookie));
    if (localIEditFriendInfoCallback != null)
    {
      localIEditFriendInfoCallback.onEditFriendInfo(this.error_code, this.errorMsg, this.uin);
      this.listenerHelper.mEditFriendInfoCallbackList.remove(Long.valueOf(this.cookie));
    }
  }
}
