/*
 * Hands the outcome of an add-device-user-info request (error code, text, device din) to the
 * callback stored under the request's cookie, then unregisters it. A repeat result for the same
 * cookie does nothing, and a callback that throws stays registered because removal comes after the
 * call.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;

class AddDeviceUserInfoResultDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int errCode;
   final String errText;
   final long din;

   AddDeviceUserInfoResultDelivery(ListenerHelper helper, int cookie, int errCode, String errText, long din) {
      this.helper = helper;
      this.cookie = cookie;
      this.errCode = errCode;
      this.errText = errText;
      this.din = din;
   }

   public void run() {
      TDAIAudio.IAddDeviceUserInfoCallback callback = (TDAIAudio.IAddDeviceUserInfoCallback)this.helper.mAddDeviceUserInfoCallback.get(this.cookie);
      if (callback != null) {
         callback.onResult(this.errCode, this.errText, this.din);
         this.helper.mAddDeviceUserInfoCallback.remove(Integer.valueOf(this.cookie));
      }

   }
}
