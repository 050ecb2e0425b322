/*
 * Plain stand-in for the event listener interface of the maker's device video SDK, which is not
 * available.
 */
package com.tencent.av.core;

/**
 * Declares thirty-four callbacks, none with a default body, so a class that implements this
 * interface must define every one of them.
 */
public interface VideoEventListener
{
  void onAnotherHaveAccept(String id);

  void onAnotherHaveReject(String id);

  void onResumeVideo(String id);

  void onPauseVideo(String id);

  void onRequestVideo(int audioOrVideo, String relationId, String appId, byte[] context, boolean isVideoReceiver, String misc, int sourceType, int sessionType);

  void onAcceptedVideo(String id);

  void onNeedShowPeerVideo(String id);

  void onChannelReady(String id);

  void onPauseAudio(String id);

  void onResumeAudio(String id);

  void onRecvVideoData(String id, byte[] data, int height, int width, int channel, int format, int type);

  void onCloseVideo(String id, int type, long param);

  void onNetworkMonitorInfo(String uin, byte[] data, long nCharsetType);

  void onNetworkDisconnect(String peerUin);

  void onConfigSysDealDone(String id);

  void onOldRequestNotSupportSharp(String id);

  void onMediaCameraNotify(byte[] data, long camera);

  void onNetworkInfo_S2C(String uin, byte[] data, long result);

  void onNotRecvAudioData(boolean isMulit);

  void onRecvFirstAudioData(boolean isMulit);

  void onSwitchGroup(String uin, byte[] data, long gcode);

  void onDetectAudioDataIssue(int state);

  void onOtherTerminalChatingStatus(String id, long uin, int status);

  void onPeerSwitchTerninal(String id);

  void onSyncOtherTerminalChatStatus(String id, int status);

  void onSwitchTerminalSuccess(String id, int status);

  void onPeerSwitchTerminalFail(String id, int status);

  void onSendC2CMsg(String id);

  void onInviteReached(String id, int msgType, long uin, byte[] data);

  void onNetLevel_S2C(String id, int netLevel);

  void onAVShiftEvent(int state, String uin);

  void onPstnCallConnected(String uin, int state, long duration, byte[] data);

  void onAnotherIsRing(String id, boolean isMultiChat);

  void onMicspeakerStatusChange(long uin, long duration);
}
