/*
 * Delivers the result of one feed fetch to the callback waiting under its int cookie, passing the
 * error, the leftTotalNum count, a timestamp and the fetched items, and then drops that callback.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.AIFeedInfo;
import com.tencent.device.appsdk.TDAIAudio;

class FetchFeedMsgResultDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int error;
   final int leftTotalNum;
   final long timeStamp;
   final AIFeedInfo[] feedList;

   FetchFeedMsgResultDelivery(ListenerHelper helper, int cookie, int error, int leftTotalNum, long timeStamp, AIFeedInfo[] feedList) {
      this.helper = helper;
      this.cookie = cookie;
      this.error = error;
      this.leftTotalNum = leftTotalNum;
      this.timeStamp = timeStamp;
      this.feedList = feedList;
   }

   /**
    * The error, count and timestamp pass through untouched; nothing here checks that feedList is
    * non-null or that its length agrees with any count.
    */
   public void run() {
      TDAIAudio.IAIFetchFeedMsgCallback callback = (TDAIAudio.IAIFetchFeedMsgCallback)this.helper.fetchFeedMsgCallbackConcurrentHashMap.get(this.cookie);
      if (callback != null) {
         callback.onResult(this.error, this.leftTotalNum, this.timeStamp, this.feedList);
         this.helper.fetchFeedMsgCallbackConcurrentHashMap.remove(Integer.valueOf(this.cookie));
      }

   }
}
