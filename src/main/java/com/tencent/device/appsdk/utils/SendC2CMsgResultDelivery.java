/*
 * Reports the error code for one sent C2C message to the callback registered under its int cookie.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;

class SendC2CMsgResultDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int errCode;

   SendC2CMsgResultDelivery(ListenerHelper helper, int cookie, int errCode) {
      this.helper = helper;
      this.cookie = cookie;
      this.errCode = errCode;
   }

   public void run() {
      // remove both fetches and unregisters the callback, so it is gone before onResult runs and
      // cannot be called twice.
      TDAIAudio.ISendC2CMsgResultCallback callback = (TDAIAudio.ISendC2CMsgResultCallback)this.helper.mSendC2CMsgResultCallback.remove(Integer.valueOf(this.cookie));
      if (callback != null) {
         callback.onResult(this.errCode);
      }

   }
}
