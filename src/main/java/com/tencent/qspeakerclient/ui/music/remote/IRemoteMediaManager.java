/*
 * Contract for following playback on a remote device. Callers choose the device, issue play, seek
 * and like commands, and register for four kinds of event. Each event kind has its own listener
 * type and its own add and remove pair.
 */
package com.tencent.qspeakerclient.ui.music.remote;

import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;

import java.util.List;

public interface IRemoteMediaManager {
  /**
   * RemoteMediaManager drops play-state events whose source din differs from the value set here.
   */
  void setCurrentDeviceDin(long din);

  void play(int pos, TXAINewAudioPlayState state);

  void play(int pos, TXAIAudioPlayInfo info);

  void setSeek(long seek);

  void setLike(String playId, boolean like);

  void addOnRemotePreloadMediaChangeListener(OnRemotePreloadMediaChangeListener remotePreloadMediaChangeListener);

  /**
   * Removes from the same registry that addOnRemotePreloadMediaChangeListener fills.
   */
  void removeOnRemoteLoadMediaChangeListener(OnRemotePreloadMediaChangeListener remotePreloadMediaChangeListener);

  void addOnRemoteMediaChangeListener(OnRemoteMediaChangeListener remoteMediaChangeListener);

  void removeOnRemoteMediaChangeListener(OnRemoteMediaChangeListener remoteMediaChangeListener);

  void addOnPlayProgressChangeListener(OnPlayProgressChangeListener playProgressChangeListener);

  void removeOnPlayProgressChangeListener(OnPlayProgressChangeListener playProgressChangeListener);

  void addOnPlayStateChangeListener(OnPlayStateChangeListener playStateChangeListener);

  void removeOnPlayStateChangeListener(OnPlayStateChangeListener playStateChangeListener);

  interface OnRemotePreloadMediaChangeListener {
    void onPreloadMediaChange(List<TXAIAudioPlayInfo> infoList);
  }

  interface OnRemoteMediaChangeListener {
    void onMediaInfoChange(TXAIAudioPlayInfo info);
  }

  interface OnPlayProgressChangeListener {
    void onPlayProgressChange(long duration, long current, int percent);
  }

  /**
   * RemoteMediaManager passes the playState code of the last accepted device state through
   * unchanged.
   */
  interface OnPlayStateChangeListener {
    void onPlayStateChange(int state);
  }

}
