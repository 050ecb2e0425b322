/*
 * Carries the outcome of a log upload in a Runnable. When run, it takes the callback registered
 * under its cookie out of the listener helper's table and calls it with the error code and
 * message.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class UploadLogsResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final int error_code;
  final String errorMsg;
  
  UploadLogsResultDelivery(ListenerHelper listenerHelper, long cookie, int error_code, String errorMsg)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.error_code = error_code;
    this.errorMsg = errorMsg;
  }
  
  public void run()
  {
    // Removing the entry, rather than reading it, lets each registration be answered only once. A
    // cookie with no entry, or one already answered, does nothing.
    TDAppsdk.IOnUploadLogsCallback callback = (TDAppsdk.IOnUploadLogsCallback)this.listenerHelper.mOnUploadLogsList.remove(Long.valueOf(this.cookie));
    if (callback != null) {
      callback.onResult(this.error_code, this.errorMsg);
    }
  }
}
