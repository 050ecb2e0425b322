/*
 * Delivers one play-info query result, an error code, text and info object, to the callback
 * registered under its int cookie, then unregisters that callback.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioPlayInfo;

class PlayInfoDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int error;
   final String errorText;
   final TXAIAudioPlayInfo playInfo;

   PlayInfoDelivery(ListenerHelper helper, int cookie, int error, String errorText, TXAIAudioPlayInfo playInfo) {
      this.helper = helper;
      this.cookie = cookie;
      this.error = error;
      this.errorText = errorText;
      this.playInfo = playInfo;
   }

   public void run() {
      // The cookie autoboxes to an Integer key; an unknown cookie means the result is dropped.
      TDAIAudio.IGetPlayInfoCallback callback = (TDAIAudio.IGetPlayInfoCallback)this.helper.mGetPlayInfoCallback.get(this.cookie);
      if (callback != null) {
         callback.onResult(this.error, this.errorText, this.playInfo);
         this.helper.mGetPlayInfoCallback.remove(Integer.valueOf(this.cookie));
      }

   }
}
