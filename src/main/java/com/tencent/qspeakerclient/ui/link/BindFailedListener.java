/*
 * Negative-button listener for the generic bind failure dialog built by LinkBindReceiver; clicking
 * closes the bind screen by finishing its LinkBindActivity.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

class BindFailedListener
  implements DialogInterface.OnClickListener
{
  final LinkBindReceiver receiver;

  BindFailedListener(LinkBindReceiver paramLinkBindReceiver)
  {
    this.receiver = paramLinkBindReceiver;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.receiver.activity.finish();
  }
}
