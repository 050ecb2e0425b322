/*
 * Button listener for the dialog LinkBindReceiver shows when another user has already bound the
 * device; clicking finishes the receiver's LinkBindActivity.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

class BindDeviceUsedListener
  implements DialogInterface.OnClickListener
{
  final LinkBindReceiver receiver;

  BindDeviceUsedListener(LinkBindReceiver paramLinkBindReceiver)
  {
    this.receiver = paramLinkBindReceiver;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.receiver.activity.finish();
  }
}
