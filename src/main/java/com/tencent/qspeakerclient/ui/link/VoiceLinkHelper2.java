/*
 * Thin wrapper over the TDAppsdk voice link. The constructor initializes it with
 * BindDeviceHandler.pid, the serial, a second string and a listener, so an instance must exist
 * before startVoiceLink is called. stopVoiceLink uninitializes it.
 */
package com.tencent.qspeakerclient.ui.link;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.ui.login.BindDeviceHandler;
import com.tencent.qspeakerclient.util.LogUtil;

public class VoiceLinkHelper2
{
  public VoiceLinkHelper2(String paramString1, String paramString2, TDAppsdk.IVoiceLinkListener paramIVoiceLinkListener)
  {
    LogUtil.i("VoiceLinkHelper", "sn = " + paramString1);
    TDAppsdk.initVoiceLink(BindDeviceHandler.pid, paramString1, paramString2, false, paramIVoiceLinkListener);
  }

  public void startVoiceLink(String paramString1, String paramString2)
  {
    TDAppsdk.startVoiceLink(paramString1, paramString2, 60);
  }

  public void stopVoiceLink()
  {
    TDAppsdk.unInitVoiceLink();
  }
}
