/*
 * Timer task that starts one frame decode at a time for NewCameraActivity. It sets the shared
 * decoding flag, wraps the activity's current previewData, expected size and qbarNative in a
 * FaceDetectTask, and hands that task to the activity's executor.
 */
package com.tencent.qspeakerclient.ui.link;

import com.tencent.qspeakerclient.util.LogUtil;

import java.util.TimerTask;

class CameraDetectTask extends TimerTask
{
  final NewCameraActivity activity;

  CameraDetectTask(NewCameraActivity paramNewCameraActivity)
  {
    this.activity = paramNewCameraActivity;
  }

  @Override
  public void run()
  {
    // While a decode is still in flight, this timer tick does nothing.
    if (this.activity.decoding)
    {
      LogUtil.i("NewCameraActivity", "detectStart() isDetectStart is true.");
      return;
    }
    this.activity.decoding = true;
    FaceDetectTask localFaceDetectTask = new FaceDetectTask(this.activity.handler, this.activity.previewData, this.activity.expectedWidth, this.activity.expectedHeight, this.activity.qbarNative);
    if (this.activity.executor == null)
    {
      LogUtil.i("NewCameraActivity", "detectStart() processExecutor == null.");
      return;
    }
    this.activity.executor.execute(localFaceDetectTask);
  }
}
