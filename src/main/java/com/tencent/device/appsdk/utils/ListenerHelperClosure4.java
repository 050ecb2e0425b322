package com.tencent.device.appsdk.utils;

class ListenerHelperClosure4 implements Runnable {
   final ListenerHelper helper;
   final String kickoutMsg;

   ListenerHelperClosure4(ListenerHelper helper, String kickoutMsg) {
      this.helper = helper;
      this.kickoutMsg = kickoutMsg;
   }

   public void run() {
      if (this.helper.kickOutCallback != null) {
         this.helper.kickOutCallback.onKickOutMsg(this.kickoutMsg);
      }

   }
}
