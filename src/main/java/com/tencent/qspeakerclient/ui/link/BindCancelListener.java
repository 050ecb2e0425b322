/*
 * Dialog click listener that keeps a reference to a LinkBindActivity, but its onClick takes no
 * action of its own.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

class BindCancelListener
  implements DialogInterface.OnClickListener
{
  final LinkBindActivity activity;

  BindCancelListener(LinkBindActivity paramLinkBindActivity)
  {
    this.activity = paramLinkBindActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
