package com.tencent.qspeakerclient.ui.link;

import com.tencent.qspeakerclient.util.LogUtil;

import java.util.TimerTask;

/**
 * Timer task that starts one face detection on the executor at a time.
 */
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
    // Skips this tick while a detection is still marked as running.
    if (this.activity.isDetectStart)
    {
      LogUtil.i("NewCameraActivity", "detectStart() isDetectStart is true.");
      return;
    }
    // The flag is set before the executor check, so a null executor leaves it true and later ticks
    // never run detection.
    this.activity.isDetectStart = true;
    FaceDetectTask localFaceDetectTask = new FaceDetectTask(this.activity.mCameraHandler, this.activity.previewData, this.activity.previewWidth, this.activity.previewHeight, this.activity.detectArea);
    if (this.activity.processExecutor == null)
    {
      LogUtil.i("NewCameraActivity", "detectStart() processExecutor == null.");
      return;
    }
    this.activity.processExecutor.execute(localFaceDetectTask);
  }
}
