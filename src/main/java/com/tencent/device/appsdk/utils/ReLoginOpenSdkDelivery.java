/*
 * Notifies every re-login listener by calling onReLoginOpenSdk with no arguments, skipping null
 * entries; listeners are not removed, so each stays subscribed for later notifications.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

import java.util.Iterator;

class ReLoginOpenSdkDelivery implements Runnable {
   final ListenerHelper helper;

   ReLoginOpenSdkDelivery(ListenerHelper helper) {
      this.helper = helper;
   }

   public void run() {
      Iterator iterator = this.helper.mReLoginOpenSDKList.iterator();

      while(iterator.hasNext()) {
         TDAppsdk.IReLoginOpenSdkListener listener = (TDAppsdk.IReLoginOpenSdkListener)iterator.next();
         if (listener != null) {
            listener.onReLoginOpenSdk();
         }
      }

   }
}
