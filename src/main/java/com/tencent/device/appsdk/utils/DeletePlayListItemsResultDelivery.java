/*
 * Hands the play ids from a delete-playlist-items result to the callback for the cookie. The entry
 * is removed before the call, so it is consumed even if onResult throws, and the ids array is
 * passed on as it is.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;

class DeletePlayListItemsResultDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final String[] playIds;

   DeletePlayListItemsResultDelivery(ListenerHelper helper, int cookie, String[] playIds) {
      this.helper = helper;
      this.cookie = cookie;
      this.playIds = playIds;
   }

   public void run() {
      TDAIAudio.IOnDeletePlayListItemsCallback callback = (TDAIAudio.IOnDeletePlayListItemsCallback)this.helper.mDeletePlayListItemsCallback.remove(Integer.valueOf(this.cookie));
      if (callback != null) {
         callback.onResult(this.playIds);
      }

   }
}
