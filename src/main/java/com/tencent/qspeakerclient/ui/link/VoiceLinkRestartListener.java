/*
 * Restarts voice linking on click. ensureVoiceLinkHelper is called before voiceLinkHelper is used,
 * and then startVoiceLink is passed the activity's stored ssid and password.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

class VoiceLinkRestartListener
  implements DialogInterface.OnClickListener
{
  final LinkVoiceActivity activity;

  VoiceLinkRestartListener(LinkVoiceActivity paramLinkVoiceActivity)
  {
    this.activity = paramLinkVoiceActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.ensureVoiceLinkHelper();
    this.activity.voiceLinkHelper.startVoiceLink(this.activity.ssid, this.activity.password);
  }
}
