/*
 * Delivers a fetched extend-info result (error code, message, device id and the info object) to
 * the callback registered under its int cookie, then unregisters it.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIExtendInfo;

class ExtendInfoDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int errCode;
   final String errMsg;
   final long din;
   final TXAIExtendInfo extendInfo;

   ExtendInfoDelivery(ListenerHelper helper, int cookie, int errCode, String errMsg, long din, TXAIExtendInfo extendInfo) {
      this.helper = helper;
      this.cookie = cookie;
      this.errCode = errCode;
      this.errMsg = errMsg;
      this.din = din;
      this.extendInfo = extendInfo;
   }

   public void run() {
      TDAIAudio.IGetExtendInfoCallback callback = (TDAIAudio.IGetExtendInfoCallback)this.helper.mGetExtendInfoCallback.get(this.cookie);
      // Removal happens only after onResult returns; if the callback throws, the entry stays
      // registered.
      if (callback != null) {
         callback.onResult(this.errCode, this.errMsg, this.din, this.extendInfo);
         this.helper.mGetExtendInfoCallback.remove(Integer.valueOf(this.cookie));
      }

   }
}
