/*
 * Carries the outcome of a small-file upload in a Runnable. When run, it takes the callback stored
 * under its cookie out of the listener helper's upload table and reports the error code with a
 * download URL built from the returned file key.
 */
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
  
  UploadMiniFileResultDelivery(ListenerHelper listenerHelper, long cookie, int error_code, String fileKey)
  {
    this.listenerHelper = listenerHelper;
    this.cookie = cookie;
    this.error_code = error_code;
    this.fileKey = fileKey;
  }
  
  public void run()
  {
    TDAppsdk.IOnUploadMiniFileCallback callback = (TDAppsdk.IOnUploadMiniFileCallback)this.listenerHelper.mOnUploadMiniFileList.remove(Long.valueOf(this.cookie));
    if (callback != null) {
      // The callback gets a URL rather than the raw key: genDownloadMiniFileUrl builds it from
      // fileKey, with 2251 as its second argument. The URL is built even when error_code reports a
      // failure.
      callback.onResult(this.error_code, TencentIMEngine.genDownloadMiniFileUrl(this.fileKey, 2251));
    }
  }
}
