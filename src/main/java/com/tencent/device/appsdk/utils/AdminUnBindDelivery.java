/*
 * Sends an admin-unbind notice for device din, with its type and message, to each listener in the
 * helper's list and skips null entries. Nothing is removed, so the listeners stay registered for
 * later notices.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

import java.util.Iterator;

class AdminUnBindDelivery implements Runnable {
   final ListenerHelper helper;
   final long din;
   final int type;
   final String msg;

   AdminUnBindDelivery(ListenerHelper helper, long din, int type, String msg) {
      this.helper = helper;
      this.din = din;
      this.type = type;
      this.msg = msg;
   }

   public void run() {
      Iterator iterator = this.helper.mAdminUnBindCallbackList.iterator();

      while(iterator.hasNext()) {
         TDAppsdk.IAdminUnBindListener listener = (TDAppsdk.IAdminUnBindListener)iterator.next();
         if (listener != null) {
            listener.onAdminUnBind(this.din, this.type, this.msg);
         }
      }

   }
}
