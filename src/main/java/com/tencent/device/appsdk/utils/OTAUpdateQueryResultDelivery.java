/*
 * Delivers the result of one OTA update query, from product id and serial number through title,
 * description, tip, target version and package size, to the callback registered under its int
 * cookie.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.mobileqq.utils.QLog;

class OTAUpdateQueryResultDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int error;
   final int productId;
   final String serNum;
   final int queryResult;
   final String title;
   final String desc;
   final String tip;
   final int targetVer;
   final long pkgSize;

   OTAUpdateQueryResultDelivery(ListenerHelper helper, int cookie, int error, int productId, String serNum, int queryResult, String title, String desc, String tip, int targetVer, long pkgSize) {
      this.helper = helper;
      this.cookie = cookie;
      this.error = error;
      this.productId = productId;
      this.serNum = serNum;
      this.queryResult = queryResult;
      this.title = title;
      this.desc = desc;
      this.tip = tip;
      this.targetVer = targetVer;
      this.pkgSize = pkgSize;
   }

   public void run() {
      // Removing rather than get-then-remove fetches and unregisters the callback in one step, so
      // the log below shows the size after removal; a null return means no callback was waiting
      // and only the log runs.
      TDAppsdk.IQueryOTAUpdateCallback callback = (TDAppsdk.IQueryOTAUpdateCallback)this.helper.mOTAUpdateCallbackList.remove(Integer.valueOf(this.cookie));
      // Logged at error level on every delivery, hits included; a size of 0 after a hit means that
      // was the only pending query.
      QLog.e(ListenerHelper.TAG, 2, "IQueryOTAUpdateCallback cb : " + callback + ", mOTAUpdateCallbackList size :" + this.helper.mOTAUpdateCallbackList.size());
      if (callback != null) {
         callback.onResult(this.error, this.productId, this.serNum, this.queryResult, this.title, this.desc, this.tip, this.targetVer, this.pkgSize);
      }

   }
}
