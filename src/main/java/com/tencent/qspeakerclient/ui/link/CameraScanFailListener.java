/*
 * Handles the button of the scan failure dialog: it dismisses that dialog first and then calls
 * NewCameraActivity.restartScan to resume scanning.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

class CameraScanFailListener
  implements DialogInterface.OnClickListener
{
  final NewCameraActivity activity;

  CameraScanFailListener(NewCameraActivity paramNewCameraActivity)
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
