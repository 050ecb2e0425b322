/*
 * Passes a kick-out message to the single kick-out callback when run, doing nothing if none is
 * set.
 */
package com.tencent.device.appsdk.utils;

class KickOutMsgDelivery implements Runnable {
   final ListenerHelper helper;
   final String kickoutMsg;

   KickOutMsgDelivery(ListenerHelper helper, String kickoutMsg) {
      this.helper = helper;
      this.kickoutMsg = kickoutMsg;
   }

   public void run() {
      if (this.helper.kickOutCallback != null) {
         this.helper.kickOutCallback.onKickOutMsg(this.kickoutMsg);
      }

   }
}
