package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class UploadLogsResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final int error_code;
  final String errorMsg;
  
  UploadLogsResultDelivery(ListenerHelper paramListenerHelper, long paramLong, int paramInt, String paramString)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramLong;
    this.error_code = paramInt;
    this.errorMsg = paramString;
  }
  
  public void run()
  {
    TDAppsdk.IOnUploadLogsCallback localIOnUploadLogsCallback = (TDAppsdk.IOnUploadLogsCallback)this.listenerHelper.mOnUploadLogsList.remove(Long.valueOf(this.cookie));
    if (localIOnUploadLogsCallback != null) {
      localIOnUploadLogsCallback.onResult(this.error_code, this.errorMsg);
    }
  }
}
