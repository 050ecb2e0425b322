/*
 * Plain stand-in for the controller base class of the maker's device video SDK, which is not
 * available. The send methods are left to the subclass; the receive methods do nothing and return 0.
 */
package com.tencent.av.core;

public abstract class VideoControllerBase
{
  public abstract void sendVideoCall(byte[] context, long backgroundId);

  public abstract void sendVideoCallM2M(byte[] context, long backgroundId);

  public abstract void sendSharpCMD(byte[] context, long fromUin);

  public abstract void sendMultiVideoCMD(long destUin, long sessionid, byte[] context);

  public abstract void sendVideoConfigReq(byte[] context);

  public byte receiveSharpVideoAck(long selfUin, byte[] msg, Object extra)
  {
    return 0;
  }

  public byte receiveSharpVideoCall(long selfUin, byte[] msg, Object extra)
  {
    return 0;
  }
}
