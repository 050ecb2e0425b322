/*
 * Delivers one page of a friend-list query to the callback registered under its int cookie,
 * copying the friend array into a list and passing nextStartIdx through, then removes the
 * callback.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.device.info.TXNewAIAudioFriendInfo;

import java.util.ArrayList;

class FriendListDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final TXNewAIAudioFriendInfo[] friendInfos;
   final int errCode;
   final String errText;
   final int nextStartIdx;

   FriendListDelivery(ListenerHelper helper, int cookie, TXNewAIAudioFriendInfo[] friendInfos, int errCode, String errText, int nextStartIdx) {
      this.helper = helper;
      this.cookie = cookie;
      this.friendInfos = friendInfos;
      this.errCode = errCode;
      this.errText = errText;
      this.nextStartIdx = nextStartIdx;
   }

   public void run() {
      TDAppsdk.IGetFriendListCallback callback = (TDAppsdk.IGetFriendListCallback)this.helper.mGetFriendListCallback.get(this.cookie);
      if (callback != null) {
         // A null array stays a null list rather than an empty one, so the callback must handle
         // null; an empty array gives an empty list.
         ArrayList<TXNewAIAudioFriendInfo> list = null;
         if (this.friendInfos != null) {
            // Sized to the array length so adding every element needs no regrowth; three infos
            // give a list of capacity 3 holding them in array order.
            list = new ArrayList<>(this.friendInfos.length);
            TXNewAIAudioFriendInfo[] infos = this.friendInfos;
            int count = infos.length;

            for(int i = 0; i < count; ++i) {
               list.add(infos[i]);
            }
         }

         // The list holds the same info objects as the array; only the container is new.
         callback.onResult(this.errCode, this.errText, list, this.nextStartIdx);
         this.helper.mGetFriendListCallback.remove(Integer.valueOf(this.cookie));
      }

   }
}
