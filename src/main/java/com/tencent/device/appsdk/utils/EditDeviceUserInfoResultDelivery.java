/*
 * Carries one device-user-info edit result and, when run, hands it to the callback registered
 * under its int cookie, then drops that registration so a repeated result for the same cookie
 * finds nothing.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;

class EditDeviceUserInfoResultDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int errCode;
   final String errText;
   final long din;

   EditDeviceUserInfoResultDelivery(ListenerHelper helper, int cookie, int errCode, String errText, long din) {
      this.helper = helper;
      this.cookie = cookie;
      this.errCode = errCode;
      this.errText = errText;
      this.din = din;
   }

   public void run() {
      // The int cookie autoboxes to an Integer for the lookup, the same key type the removal below
      // uses; a missing entry makes the whole run a no-op.
      TDAIAudio.IEditDeviceUserInfoCallback callback = (TDAIAudio.IEditDeviceUserInfoCallback)this.helper.mEditDeviceUserInfoCallback.get(this.cookie);
      if (callback != null) {
         callback.onResult(this.errCode, this.errText, this.din);
         this.helper.mEditDeviceUserInfoCallback.remove(Integer.valueOf(this.cookie));
      }

   }
}
