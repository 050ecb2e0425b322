/*
 * Retry button listener that resends the voice link. ensureVoiceLinkHelper runs before
 * voiceLinkHelper is used, and startVoiceLink then gets the activity's stored ssid and password.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

class VoiceLinkRetryListener
  implements DialogInterface.OnClickListener
{
  final LinkVoiceActivity activity;

  VoiceLinkRetryListener(LinkVoiceActivity paramLinkVoiceActivity)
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
