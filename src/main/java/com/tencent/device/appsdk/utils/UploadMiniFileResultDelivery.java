package com.tencent.device.appsdk.utils;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.appsdk.TDAppsdk;

class UploadMiniFileResultDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long cookie;
  final int error_code;
  final String fileKey;
  
  UploadMiniFileResultDelivery(ListenerHelper paramListenerHelper, long paramLong, int paramInt, String paramString)
  {
    this.listenerHelper = paramListenerHelper;
    this.cookie = paramLong;
    this.error_code = paramInt;
    this.fileKey = paramString;
  }
  
  public void run()
  {
    TDAppsdk.IOnUploadMiniFileCallback localIOnUploadMiniFileCallback = (TDAppsdk.IOnUploadMiniFileCallback)this.listenerHelper.mOnUploadMiniFileList.remove(Long.valueOf(this.cookie));
    if (localIOnUploadMiniFileCallback != null) {
      localIOnUploadMiniFileCallback.onResult(this.error_code, TencentIMEngine.genDownloadMiniFileUrl(this.fileKey, 2251));
    }
  }
}
