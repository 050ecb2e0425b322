/*
 * Handler bound to a given Looper that routes NewCameraActivity messages. Code 2 runs autofocus,
 * code 1 goes to handleCameraMessage, and code 2355557 hides loading and restarts the scan; every
 * other code is ignored.
 */
package com.tencent.qspeakerclient.ui.link;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qspeakerclient.util.LogUtil;

class CameraHandler extends Handler
{
  final NewCameraActivity activity;

  CameraHandler(NewCameraActivity paramNewCameraActivity, Looper paramLooper)
  {
    super(paramLooper);
    this.activity = paramNewCameraActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 2:
      this.activity.doAutoFocus();
      return;
    case 1:
      this.activity.handleCameraMessage(paramMessage);
      return;
    case 2355557:
      // scanning and binding the device took too long
      LogUtil.i("NewCameraActivity", "scan bind device time out.");
      this.activity.hideLoading();
      this.activity.restartScan();
      return;
    }
  }
}
