/*
 * Returns a device share token, with its expiry and result code, to the
 * IGetDeviceShareTokenCallback registered under the cookie in the shared callbacks map.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class DeviceShareTokenDelivery implements Runnable {
   final ListenerHelper helper;
   final int cookie;
   final int result;
   final int expireTime;
   final String deviceToken;

   DeviceShareTokenDelivery(ListenerHelper helper, int cookie, int result, int expireTime, String deviceToken) {
      this.helper = helper;
      this.cookie = cookie;
      this.result = result;
      this.expireTime = expireTime;
      this.deviceToken = deviceToken;
   }

   public void run() {
      // The entry is taken out before its type is checked, so a later result for the same cookie,
      // or an entry of another callback type, leads to no call.
      Object pending = this.helper.callbacks.remove(Integer.valueOf(this.cookie));
      if (pending != null && pending instanceof TDAppsdk.IGetDeviceShareTokenCallback) {
         TDAppsdk.IGetDeviceShareTokenCallback callback = (TDAppsdk.IGetDeviceShareTokenCallback)pending;
         callback.onGetDeviceShareTokenCallback(this.result, this.expireTime, this.deviceToken);
      }

   }
}
