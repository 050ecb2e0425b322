/*
 * Reports the error code of one refresh request to the callback registered under its int cookie,
 * then removes it; a cookie with no callback, such as one already answered, leaves nothing to do.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class RefreshRecvQQFriendListResultDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int errCode;

   RefreshRecvQQFriendListResultDelivery(ListenerHelper helper, int cookie, int errCode) {
      this.helper = helper;
      this.cookie = cookie;
      this.errCode = errCode;
   }

   public void run() {
      TDAppsdk.IRefreshRecvQQFriendListCallback callback = (TDAppsdk.IRefreshRecvQQFriendListCallback)this.helper.mRefreshRecvQQFriend.get(this.cookie);
      if (callback != null) {
         callback.onResult(this.errCode);
         this.helper.mRefreshRecvQQFriend.remove(Integer.valueOf(this.cookie));
      }

   }
}
