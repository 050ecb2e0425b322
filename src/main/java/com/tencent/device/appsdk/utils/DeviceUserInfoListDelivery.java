/*
 * Returns a device's user list to the IGetDeviceUserInfoCallback registered under the cookie,
 * copying the array into an ArrayList first. It then unregisters the callback, after the call, so
 * a callback that throws stays registered.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioDeviceUserInfo;

import java.util.ArrayList;

class DeviceUserInfoListDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final TXAIAudioDeviceUserInfo[] userInfos;
   final int errCode;
   final String errText;
   final long din;

   DeviceUserInfoListDelivery(ListenerHelper helper, int cookie, TXAIAudioDeviceUserInfo[] userInfos, int errCode, String errText, long din) {
      this.helper = helper;
      this.cookie = cookie;
      this.userInfos = userInfos;
      this.errCode = errCode;
      this.errText = errText;
      this.din = din;
   }

   public void run() {
      TDAIAudio.IGetDeviceUserInfoCallback callback = (TDAIAudio.IGetDeviceUserInfoCallback)this.helper.mGetDeviceUserInfoCallback.get(this.cookie);
      if (callback != null) {
         // A null array from the engine reaches the callback as a null list, not an empty one. An
         // empty array gives an empty list of size 0.
         ArrayList<TXAIAudioDeviceUserInfo> list = null;
         if (this.userInfos != null) {
            // The list is presized to the array length, so copying three users allocates once. It
            // holds the same user objects, not copies.
            list = new ArrayList<>(this.userInfos.length);
            TXAIAudioDeviceUserInfo[] infos = this.userInfos;
            int count = infos.length;

            for(int i = 0; i < count; ++i) {
               list.add(infos[i]);
            }
         }

         callback.onResult(this.errCode, this.errText, this.din, list);
         this.helper.mGetDeviceUserInfoCallback.remove(Integer.valueOf(this.cookie));
      }

   }
}
