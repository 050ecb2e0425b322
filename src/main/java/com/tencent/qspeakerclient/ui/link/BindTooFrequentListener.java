/*
 * Button listener for the "bound too frequently" dialog, which LinkBindReceiver shows for result
 * codes -5, -6, -8, -9 and -10; clicking finishes the bind activity.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

class BindTooFrequentListener
  implements DialogInterface.OnClickListener
{
  final LinkBindReceiver receiver;

  BindTooFrequentListener(LinkBindReceiver paramLinkBindReceiver)
  {
    this.receiver = paramLinkBindReceiver;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.receiver.activity.finish();
  }
}
