/*
 * Closes the clicked dialog first, then restarts scanning in NewCameraActivity; these are the same
 * two steps as the dismiss and scan-fail listeners.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

class CameraExitListener
  implements DialogInterface.OnClickListener
{
  final NewCameraActivity activity;

  CameraExitListener(NewCameraActivity paramNewCameraActivity)
  {
    this.activity = paramNewCameraActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.activity.restartScan();
  }
}
