/*
 * Delivers a name-to-uin list result to every pending callback, logging each handoff, and then
 * clears the pending collection, so each waiting callback is answered once whatever cookie the
 * result carries.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.mobileqq.utils.QLog;

import java.util.HashMap;
import java.util.Iterator;

class Name2UinListDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int errCode;
   final HashMap bindList;

   Name2UinListDelivery(ListenerHelper helper, int cookie, int errCode, HashMap bindList) {
      this.helper = helper;
      this.cookie = cookie;
      this.errCode = errCode;
      this.bindList = bindList;
   }

   public void run() {
      Iterator iterator = this.helper.mGetName2UinCallbackList.iterator();

      while(iterator.hasNext()) {
         // The cookie appears only in the log line; it does not select which callback runs.
         TDAIAudio.IGetName2UinListCallback callback = (TDAIAudio.IGetName2UinListCallback)iterator.next();
         QLog.e(ListenerHelper.TAG, 2, "onGetName2UinList cookie: " + this.cookie + ", errCode: " + this.errCode);
         callback.onResult(this.errCode, this.bindList);
      }

      // Cleared only after the loop finishes; if a callback throws, the clear is skipped and the
      // entries stay pending.
      this.helper.mGetName2UinCallbackList.clear();
   }
}
