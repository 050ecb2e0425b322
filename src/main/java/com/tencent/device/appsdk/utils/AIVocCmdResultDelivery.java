/*
 * Delivers the result of one AI voice command (cmd, error code, message, response) to the callback
 * registered under its cookie. It then drops that registration, so a second result for the same
 * cookie finds nothing.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.mobileqq.utils.QLog;

class AIVocCmdResultDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int cmd;
   final int errCode;
   final String errMsg;
   final String rsp;

   AIVocCmdResultDelivery(ListenerHelper helper, int cookie, int cmd, int errCode, String errMsg, String rsp) {
      this.helper = helper;
      this.cookie = cookie;
      this.cmd = cmd;
      this.errCode = errCode;
      this.errMsg = errMsg;
      this.rsp = rsp;
   }

   public void run() {
      // A cookie with no registered callback, whether already answered or never stored, is skipped
      // without logging.
      TDAppsdk.ISendAIVocCmdCallback callback = (TDAppsdk.ISendAIVocCmdCallback)this.helper.mSendAIVocCmdCallbackList.get(this.cookie);
      if (callback != null) {
         QLog.e(ListenerHelper.TAG, 2, "onSendAIVocCmdResult cookie: " + this.cookie + ", cmd: " + this.cmd + ", errCode: " + this.errCode + ", errMsg: " + this.errMsg + ", rsp: " + this.rsp);
         callback.onResult(this.cmd, this.errCode, this.errMsg, this.rsp);
         // Removal comes only after onResult returns, so a callback that throws stays registered.
         this.helper.mSendAIVocCmdCallbackList.remove(Integer.valueOf(this.cookie));
      }

   }
}
