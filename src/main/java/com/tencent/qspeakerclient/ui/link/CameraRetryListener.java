/*
 * Retry button listener that calls restartScan on NewCameraActivity without dismissing the dialog
 * itself, unlike the dismiss and exit listeners.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

class CameraRetryListener
  implements DialogInterface.OnClickListener
{
  final NewCameraActivity activity;

  CameraRetryListener(NewCameraActivity paramNewCameraActivity)
  {
    this.activity = paramNewCameraActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.restartScan();
  }
}
