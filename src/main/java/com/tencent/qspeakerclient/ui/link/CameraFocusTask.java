/*
 * Timer task that asks the camera handler to run autofocus by posting message code 2, which
 * CameraHandler maps to doAutoFocus.
 */
package com.tencent.qspeakerclient.ui.link;

import android.os.Message;

import com.tencent.qspeakerclient.util.LogUtil;

import java.util.TimerTask;

class CameraFocusTask extends TimerTask
{
  final NewCameraActivity activity;

  CameraFocusTask(NewCameraActivity paramNewCameraActivity)
  {
    this.activity = paramNewCameraActivity;
  }

  @Override
  public void run()
  {
    Message localMessage = new Message();
    localMessage.what = 2;
    if (this.activity.handler == null)
    {
      LogUtil.i("NewCameraActivity", "focusStart() mCameraHandler == null.");
      return;
    }
    // Any focus request still queued is dropped before a new one is sent, so repeated ticks don't
    // pile up behind slow handling.
    this.activity.handler.removeMessages(localMessage.what);
    this.activity.handler.sendMessage(localMessage);
  }
}
