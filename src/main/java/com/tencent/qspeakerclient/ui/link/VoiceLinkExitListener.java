/*
 * Exit button listener for LinkVoiceActivity's dialog; clicking finishes the activity and does
 * nothing else, the same steps as the cancel listener.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

class VoiceLinkExitListener
  implements DialogInterface.OnClickListener
{
  final LinkVoiceActivity activity;

  VoiceLinkExitListener(LinkVoiceActivity paramLinkVoiceActivity)
  {
    this.activity = paramLinkVoiceActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.finish();
  }
}
