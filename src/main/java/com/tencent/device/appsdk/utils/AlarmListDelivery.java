/*
 * Returns the result of an alarm-list fetch (error code, din, list) to the callback waiting on the
 * cookie. The entry is removed before the call, so the callback is consumed even if onResult
 * throws, and a second result for the same cookie is ignored.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;

import java.util.ArrayList;

class AlarmListDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int errCode;
   final long din;
   final ArrayList alarmList;

   AlarmListDelivery(ListenerHelper helper, int cookie, int errCode, long din, ArrayList alarmList) {
      this.helper = helper;
      this.cookie = cookie;
      this.errCode = errCode;
      this.din = din;
      this.alarmList = alarmList;
   }

   public void run() {
      TDAIAudio.IOnGetAlarmListCallback callback = (TDAIAudio.IOnGetAlarmListCallback)this.helper.mGetAlarmListCallback.remove(this.cookie);
      if (callback != null) {
         callback.onResult(this.errCode, this.din, this.alarmList);
      }

   }
}
