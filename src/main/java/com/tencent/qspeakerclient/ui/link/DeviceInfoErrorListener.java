/*
 * Negative-button listener for the no-network dialog raised by BindRetryListener; it keeps a
 * reference to that listener but takes no action on click.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

class DeviceInfoErrorListener
  implements DialogInterface.OnClickListener
{
  final BindRetryListener retryListener;

  DeviceInfoErrorListener(BindRetryListener paramBindRetryListener)
  {
    this.retryListener = paramBindRetryListener;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
