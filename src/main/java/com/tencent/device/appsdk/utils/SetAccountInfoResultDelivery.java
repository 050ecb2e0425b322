/*
 * Delivers a set-account-info result from the helper's shared callbacks map, which the app-env and
 * device-location deliveries also read, all keyed by Integer cookie.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class SetAccountInfoResultDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int errCode;
   final String errMsg;

   SetAccountInfoResultDelivery(ListenerHelper helper, int cookie, int errCode, String errMsg) {
      this.helper = helper;
      this.cookie = cookie;
      this.errCode = errCode;
      this.errMsg = errMsg;
   }

   public void run() {
      // The entry is removed before its type is checked, so a callback of another type stored
      // under this cookie is discarded without being called.
      Object pending = this.helper.callbacks.remove(Integer.valueOf(this.cookie));
      if (pending != null && pending instanceof TDAppsdk.ISetAccountInfoCallback) {
         TDAppsdk.ISetAccountInfoCallback callback = (TDAppsdk.ISetAccountInfoCallback)pending;
         callback.onResult(this.errCode, this.errMsg);
      }

   }
}
