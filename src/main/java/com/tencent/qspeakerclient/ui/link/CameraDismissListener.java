/*
 * Dialog click listener that first dismisses the clicked dialog and then calls restartScan on
 * NewCameraActivity, so scanning resumes after the user closes it.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

class CameraDismissListener
  implements DialogInterface.OnClickListener
{
  final NewCameraActivity activity;

  CameraDismissListener(NewCameraActivity paramNewCameraActivity)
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
