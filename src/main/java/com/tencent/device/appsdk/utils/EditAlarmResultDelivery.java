/*
 * Returns the outcome of an alarm edit (error code, message, device din, alarm id and type) to the
 * callback for the cookie. The entry is removed first, so the callback fires at most once per
 * cookie even if onResult throws.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;

class EditAlarmResultDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int errCode;
   final String errMsg;
   final long din;
   final long id;
   final int type;

   EditAlarmResultDelivery(ListenerHelper helper, int cookie, int errCode, String errMsg, long din, long id, int type) {
      this.helper = helper;
      this.cookie = cookie;
      this.errCode = errCode;
      this.errMsg = errMsg;
      this.din = din;
      this.id = id;
      this.type = type;
   }

   public void run() {
      TDAIAudio.IOnEditAlarmCallback callback = (TDAIAudio.IOnEditAlarmCallback)this.helper.mEditAlarmCallback.remove(this.cookie);
      if (callback != null) {
         callback.onResult(this.errCode, this.errMsg, this.din, this.id, this.type);
      }

   }
}
