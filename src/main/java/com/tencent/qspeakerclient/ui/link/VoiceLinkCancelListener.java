/*
 * Dialog listener for LinkVoiceActivity's cancel choice; clicking ends the voice link screen by
 * finishing the activity, with no further cleanup here.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

class VoiceLinkCancelListener
  implements DialogInterface.OnClickListener
{
  final LinkVoiceActivity activity;

  VoiceLinkCancelListener(LinkVoiceActivity paramLinkVoiceActivity)
  {
    this.activity = paramLinkVoiceActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.finish();
  }
}
