/*
 * Declares the contract for a current-track manager: callers add and remove listeners of the
 * nested callback type, read and set state such as offset, play id, app name and the playing flag,
 * and issue overloaded play, command and request calls built on the SDK's play info and play state
 * types. init and destroy are declared alongside.
 */
package com.tencent.qspeakerclient.ui.music.current;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;

public interface INewCurrentMusicManager {

    /**
     * Callback set registered through addOnMusicInfoListener and removed through
     * removeOnMusicInfoListener.
     */
    public interface OnMusicInfoListener {
        void onResultSendCommonControlCmd(int i, int i2, String str, String str2);

        void onToggleMusicPlayState(int i);

        void onUpdatePlayInfoUI(TXAIAudioPlayInfo tXAIAudioPlayInfo);

        void onUpdatePlayModeUI(int i);

        void onUpdateProgress(long j, long j2);
    }

    void addOnMusicInfoListener(OnMusicInfoListener onMusicInfoListener);

    void destroy();

    String getAppName();

    long getCurrentOffset();

    String getCurrentPlayId();

    long getDuration();

    int getPlayerState();

    String getPrePlayId();

    TXAIAudioPlayInfo getSongInfo();

    void init();

    boolean isPlaying();

    /**
     * The four play overloads differ only in whether a TXAIAudioPlayInfo comes first and whether a
     * TXAINewAudioPlayState is passed last.
     */
    void play(int i);

    void play(int i, TXAINewAudioPlayState tXAINewAudioPlayState);

    void play(TXAIAudioPlayInfo tXAIAudioPlayInfo, int i);

    void play(TXAIAudioPlayInfo tXAIAudioPlayInfo, int i, TXAINewAudioPlayState tXAINewAudioPlayState);

    void removeOnMusicInfoListener(OnMusicInfoListener onMusicInfoListener);

    void requestPlayInfo(String str, String str2, String str3, TXAINewAudioPlayState tXAINewAudioPlayState);

    void requestPlayState();

    /**
     * Returns void, so any play list comes back only through the supplied
     * TDAIAudio.IGetPlayListCallback.
     */
    void requestPreloadMusicList(int i, String str, TXAINewAudioPlayState tXAINewAudioPlayState, boolean z, TDAIAudio.IGetPlayListCallback iGetPlayListCallback);

    void sendCommand(int i);

    void sendCommand(int i, String str);

    void setAppName(String str);

    void setCurrentOffset(long j);

    void setCurrentPlayId(String str);

    void setIsPlaying(boolean z);

    void setKeep(boolean z);

    void setMusicInfo(TXAIAudioPlayInfo tXAIAudioPlayInfo);

    void setPlayState(TXAINewAudioPlayState tXAINewAudioPlayState);
}
