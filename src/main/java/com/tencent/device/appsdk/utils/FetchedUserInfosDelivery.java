/*
 * Broadcasts fetched user infos for one device id to every registered fetch-user-infos callback;
 * unlike the cookie-based deliveries, no callback is looked up by key or removed, so all of them
 * receive each result.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;

import java.util.HashMap;
import java.util.Iterator;

class FetchedUserInfosDelivery implements Runnable {
   final ListenerHelper helper;
   final long din;
   final HashMap userInfos;

   FetchedUserInfosDelivery(ListenerHelper helper, long din, HashMap userInfos) {
      this.helper = helper;
      this.din = din;
      this.userInfos = userInfos;
   }

   public void run() {
      Iterator iterator = this.helper.mFetchUserInfosCallbackList.iterator();

      while(iterator.hasNext()) {
         TDAIAudio.IOnFetchUserInfosCallback callback = (TDAIAudio.IOnFetchUserInfosCallback)iterator.next();
         // Null entries are skipped, and the same map instance goes to every callback.
         if (callback != null) {
            callback.onResult(this.din, this.userInfos);
         }
      }

   }
}
