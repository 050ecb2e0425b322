/*
 * Reports a set-name-to-uin error code to the callback registered under its int cookie, logging
 * the cookie and code first, then removes that callback.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.mobileqq.utils.QLog;

class SetName2UinResultDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int errCode;

   SetName2UinResultDelivery(ListenerHelper helper, int cookie, int errCode) {
      this.helper = helper;
      this.cookie = cookie;
      this.errCode = errCode;
   }

   public void run() {
      TDAppsdk.ISetName2UinCallback callback = (TDAppsdk.ISetName2UinCallback)this.helper.mSetName2UinCallbackList.get(this.cookie);
      if (callback != null) {
         // The log line is written only when a callback is found; unmatched cookies are dropped
         // without logging here.
         QLog.e(ListenerHelper.TAG, 2, "onSetName2UinResult cookie: " + this.cookie + ", errCode: " + this.errCode);
         callback.onResult(this.errCode);
         this.helper.mSetName2UinCallbackList.remove(Integer.valueOf(this.cookie));
      }

   }
}
