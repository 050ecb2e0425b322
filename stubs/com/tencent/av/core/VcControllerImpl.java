/*
 * Plain stand-in for the native call controller of the maker's device video SDK, which is not
 * available (nor is the device behind it). Every method does nothing or returns 0.
 */
package com.tencent.av.core;

import android.content.Context;

public class VcControllerImpl
{
  public VcControllerImpl(Context context, VideoControllerBase controller, VideoEventListener listener, int width, int height)
  {
  }

  public void init(Context context, long selfDin, String appId, String model, String selfUin, String openId, String key, String imei, String deviceInfo, String osVersion, String osIncremental, String manufacturer, String systemInfo, int netType)
  {
  }

  public int getEncodeFrameFunctionPtrFunPtr()
  {
    return 0;
  }

  public void setProcessDecoderFrameFunctionptr(int decodeFrameFunctionPtr)
  {
  }

  public void setApType(int apType)
  {
  }

  public void request(long destUin, int relationType, int appType, byte[] sig, byte[] context)
  {
  }

  public void SetAudioDataSink(boolean sink)
  {
  }

  public void SetAudioDataSendByDefault(boolean sendByDefault)
  {
  }

  public void closeVideo(String peerUin, int reason)
  {
  }

  public void pauseVideo(String peerUin)
  {
  }

  public void resumeVideo(String peerUin)
  {
  }

  public void sendAudioData(byte[] data, int length)
  {
  }

  public void setVideoReceiver(boolean isVideoReceiver)
  {
  }
}
