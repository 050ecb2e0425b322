/*
 * Keeps one shared view of what the selected speaker is playing, and sends play and control
 * requests to it through TDAIAudio. The instance registers itself as a play-state listener when it
 * is built. onChange takes only events from the current device whose skill name is on a fixed
 * list, stores the state, fetches the track's play info and then notifies every
 * OnMusicInfoListener. Between events, a one-second Timer moves a local playback offset forward
 * and posts progress updates to the main thread, so mPlayState, mCurrentOffset, isPlaying and
 * mDuration are shared by the callbacks, the timer and the UI callers.
 */
package com.tencent.qspeakerclient.ui.music.current;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.qspeakerclient.QSApplication;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

public class NewCurrentMusicManager implements TDAIAudio.IPlayStateChangeListener, INewCurrentMusicManager {
    public static final String TAG = "NewCurrentMusicManager";

    private static volatile INewCurrentMusicManager INSTANCE = null;

    /**
     * Device id read again from DevicesInfoHandler at the start of play, sendCommand and onChange;
     * 0 means no device, and those calls then stop after logging. requestPreloadMusicList does not
     * refresh it and uses whatever value the last of those calls left.
     */
    private static long CURRENT_DIN = 0;

    /**
     * Id given to setCurrentPlayId, which is the playId of the last handled state change or the
     * bigTitle of the last requestPlayInfo; the value before it moves to mPrePlayId.
     */
    private String mCurrentPlayId;

    /**
     * Play info from the last successful getPlayInfo or from setMusicInfo; the play overloads
     * without an info argument send this object.
     */
    TXAIAudioPlayInfo mPlayInfo;

    private Set<OnMusicInfoListener> mOnMusicInfoListenerSet;

    private TimerTask mProgressRefreshTask;

    private Timer mProgressRefreshTimer;

    Application mApplication;

    /**
     * Local progress estimate in milliseconds. It is set from playOffset on each state update,
     * moved forward 1000 per timer tick while isPlaying, and reset to 0 on stop or on a successful
     * play.
     */
    long mCurrentOffset;

    /**
     * Gate for the progress timer only; isPlaying() does not read it but checks
     * mPlayState.playState instead.
     */
    boolean isPlaying;

    /**
     * Created by the field initializer so that the constructor's setAppName call already has a
     * state object to write to; onChange and setPlayState can later replace it.
     */
    TXAINewAudioPlayState mPlayState = new TXAINewAudioPlayState();

    private String mPrePlayId;

    /**
     * Track length in milliseconds, set to the play info's duration times 1000, so it is on the
     * same scale as mCurrentOffset.
     */
    long mDuration;

    private NewCurrentMusicManager() {
        // Field initializers have run by this point, so mPlayState is non-null and this default
        // app name is stored in it.
        setAppName("音乐");
        this.mApplication = QSApplication.getApplication();
        this.mOnMusicInfoListenerSet = new CopyOnWriteArraySet<>();
        // From here on, device state changes reach onChange; nothing in this class unregisters it.
        TDAIAudio.registerPlayStateChangeListener(this);
    }

    /**
     * Lazily creates the single instance using double-checked locking. The volatile INSTANCE keeps
     * a second thread from seeing a half-built object, and the lock makes sure only one thread
     * runs the constructor.
     */
    public static INewCurrentMusicManager getInstance() {
        if (INSTANCE == null) {
            synchronized (NewCurrentMusicManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NewCurrentMusicManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        // A cancelled Timer cannot take new tasks, so the field is cleared as well; the next
        // startProgressRefresh then builds a fresh Timer.
        if (this.mProgressRefreshTimer == null) {
            LogUtil.info(TAG, "destroyTimer() mProgressRefreshTimer == null.");
            return;
        }
        this.mProgressRefreshTimer.cancel();
        this.mProgressRefreshTimer = null;
    }

    @Override
    public void play(int sourceType) {
        // Uses both the stored mPlayInfo and the stored mPlayState, so setMusicInfo must have been
        // called or a state change handled first; otherwise the full overload logs a null
        // musicInfo and returns.
        play(sourceType, this.mPlayState);
    }

    @Override
    public void play(int sourceType, TXAINewAudioPlayState playState) {
        play(this.mPlayInfo, sourceType, playState);
    }

    @Override
    public void play(TXAIAudioPlayInfo musicInfo, int sourceType) {
        play(musicInfo, sourceType, this.mPlayState);
    }

    @Override
    public void play(TXAIAudioPlayInfo musicInfo, int sourceType, TXAINewAudioPlayState playState) {
        // Nothing is sent without play info or a current device; both checks return before
        // TDAIAudio is touched, so no callback and no toast follow.
        if (musicInfo == null) {
            LogUtil.error(TAG, "play() musicInfo == null");
            return;
        }
        CURRENT_DIN = DevicesInfoHandler.getInstance().getCurrentDin();
        if (CURRENT_DIN == 0) {
            LogUtil.error(TAG, "play() CURRENT_DIN == 0L");
            return;
        }
        TXAINewAudioPlayState state;
        // A null state argument falls back to the shared mPlayState and does not abort the call.
        if (playState == null) {
            LogUtil.error(TAG, "play() state == null.");
            state = this.mPlayState;
        } else {
            state = playState;
        }
        LogUtil.error(TAG, "play() musicInfo > " + musicInfo + ",state > " + state);
        TDAIAudio.play(CURRENT_DIN, sourceType, musicInfo, state, new TDAIAudio.IPlayCallback() {
            @Override
            public void onResult(int result, String msg) {
                LogUtil.debug(NewCurrentMusicManager.TAG, "play result=" + result + "  msg=" + msg);
                // On success the local offset goes back to 0 and isPlaying is cleared, so the
                // timer stops advancing until a later state update with playState 1 sets it again.
                if (result == 0) {
                    LogUtil.debug(NewCurrentMusicManager.TAG, "success play");
                    NewCurrentMusicManager.this.mCurrentOffset = 0;
                    NewCurrentMusicManager.this.isPlaying = false;
                    return;
                }
                // Any nonzero result shows a long toast (duration constant 1) on the application
                // context, with the result code in the text.
                Toast.makeText(NewCurrentMusicManager.this.mApplication, "播放失败，result=" + result, 1).show();
                LogUtil.error(NewCurrentMusicManager.TAG, "failed play result=" + result);
            }
        });
    }

    @Override
    public void sendCommand(final int cmd) {
        LogUtil.info(TAG, "sendCommonControlCmd()" + cmd);
        CURRENT_DIN = DevicesInfoHandler.getInstance().getCurrentDin();
        if (CURRENT_DIN == 0) {
            LogUtil.error(TAG, "sendCommand() CURRENT_DIN == 0L.");
        } else {
            TDAIAudio.sendCommonControlCmd(CURRENT_DIN, cmd, this.mPlayState, new TDAIAudio.ISendCommonContrlCmdCallback() {
                @Override
                public void onResult(int result, String msg) {
                    if (result == 0) {
                        LogUtil.error(NewCurrentMusicManager.TAG, "sendCommonControlCmd()--》onResult 正常接收");
                    } else if (result == 1000) {
                        LogUtil.error(NewCurrentMusicManager.TAG, "sendCommonControlCmd()--》onResult 后台系统错误");
                    } else if (result == 1001) {
                        LogUtil.error(NewCurrentMusicManager.TAG, "sendCommonControlCmd()--》onResult 访问社平后台错误");
                    } else if (result == 1002) {
                        LogUtil.error(NewCurrentMusicManager.TAG, "sendCommonControlCmd()--》onResult Push失败-设备离线");
                    } else if (result == 1003) {
                        LogUtil.error(NewCurrentMusicManager.TAG, "sendCommonControlCmd()--》onResult 参数错误");
                    } else {
                        LogUtil.error(NewCurrentMusicManager.TAG, "sendCommonControlCmd()--》onResult 其他错误" + result);
                    }
                    // Reads mPlayState.playID when the callback runs, not when the command was
                    // sent, so a state change in between changes the id that listeners see.
                    NewCurrentMusicManager.this.notifyControlCommandResult(cmd, result, msg, NewCurrentMusicManager.this.mPlayState.playID);
                }
            });
        }
    }

    @Override
    public void sendCommand(final int cmd, String playId) {
        CURRENT_DIN = DevicesInfoHandler.getInstance().getCurrentDin();
        if (CURRENT_DIN == 0) {
            LogUtil.error(TAG, "sendCommand() sendCommand == 0L.");
            return;
        }
        this.mPlayState.playID = playId;
        // Captured on its own so the callback reports the id this command was sent with, even if
        // mPlayState is replaced before the result arrives.
        final String commandPlayId = playId;
        TDAIAudio.sendCommonControlCmd(CURRENT_DIN, cmd, this.mPlayState, new TDAIAudio.ISendCommonContrlCmdCallback() {
            @Override
            public void onResult(int result, String msg) {
                if (result == 0) {
                    LogUtil.error(NewCurrentMusicManager.TAG, "sendCommonControlCmd()--》onResult 正常接收");
                } else if (result == 1000) {
                    LogUtil.error(NewCurrentMusicManager.TAG, "sendCommonControlCmd()--》onResult 后台系统错误");
                } else if (result == 1001) {
                    LogUtil.error(NewCurrentMusicManager.TAG, "sendCommonControlCmd()--》onResult 访问社平后台错误");
                } else if (result == 1002) {
                    LogUtil.error(NewCurrentMusicManager.TAG, "sendCommonControlCmd()--》onResult Push失败-设备离线");
                } else if (result == 1003) {
                    LogUtil.error(NewCurrentMusicManager.TAG, "sendCommonControlCmd()--》onResult 参数错误");
                } else {
                    LogUtil.error(NewCurrentMusicManager.TAG, "sendCommonControlCmd()--》onResult 其他错误" + result);
                }
                NewCurrentMusicManager.this.notifyControlCommandResult(cmd, result, msg, commandPlayId);
            }
        });
    }

    @Override
    public void requestPlayState() {
        // Goes through sendCommand(int), so its result reaches listeners through
        // onResultSendCommonControlCmd like any other command.
        sendCommand(7);
    }

    @Override
    public void requestPlayInfo(String appName, String appId, String bigTitle, TXAINewAudioPlayState playState) {
        requestRemotePlayInfo(appName, appId, bigTitle, playState);
    }

    @Override
    public void requestPreloadMusicList(int appId, String sessionId, TXAINewAudioPlayState playState, boolean isIgnoreFocus, TDAIAudio.IGetPlayListCallback callback) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("requestPreloadMusicList() type > ").append(appId).append(",");
        stringBuffer.append("playId > ").append(sessionId).append(",");
        stringBuffer.append("state > ").append(playState == null ? "null" : playState.toString()).append(",");
        stringBuffer.append("isUpPreload > ").append(isIgnoreFocus);
        LogUtil.info(TAG, stringBuffer.toString());
        // The null check comes after the log line, so the log still shows "null" while the request
        // uses the shared mPlayState.
        if (playState == null) {
            playState = this.mPlayState;
        }
        // The callback is passed straight through; this class neither stores nor sees the returned
        // list.
        TDAIAudio.getPlayList(CURRENT_DIN, appId, sessionId, playState, isIgnoreFocus, callback);
    }

    @Override
    public void setMusicInfo(TXAIAudioPlayInfo info) {
        this.mPlayInfo = info;
    }

    @Override
    public void setPlayState(TXAINewAudioPlayState playState) {
        this.mPlayState = playState;
    }

    @Override
    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public void setCurrentPlayId(String currentPlayId) {
        // Shifts the ids. For example, calling with "a" and then "b" leaves current "b" and
        // previous "a"; calling again with "b" makes both "b".
        this.mPrePlayId = this.mCurrentPlayId;
        this.mCurrentPlayId = currentPlayId;
    }

    @Override
    public void setCurrentOffset(long offSet) {
        this.mCurrentOffset = offSet;
    }

    @Override
    public void setKeep(boolean isKeep) {
        // Changes the keeped flag on the stored info object itself, so anyone holding that same
        // object sees the change; with no stored info, the call only logs.
        if (this.mPlayInfo == null) {
            LogUtil.info(TAG, "setKeep() mPlayInfo == null.");
        } else {
            this.mPlayInfo.keeped = isKeep;
        }
    }

    @Override
    public void setAppName(String appName) {
        // Empty or null names and a missing state are ignored, so the previous app name stays in
        // place.
        if (this.mPlayState == null) {
            LogUtil.info(TAG, "setAppName() mPlayState == null.");
        } else if (TextUtils.isEmpty(appName)) {
            LogUtil.info(TAG, "setAppName() TextUtils.isEmpty(appName).");
        } else {
            this.mPlayState.appName = appName;
        }
    }

    @Override
    public boolean isPlaying() {
        if (this.mPlayState != null) {
            // Reads the device-reported state code, where 1 is the playing case in
            // updatePlayStateUI; the isPlaying field is not checked here.
            return this.mPlayState.playState == 1;
        } else {
            LogUtil.info(TAG, "isPlaying() mPlayState == null.");
            return false;
        }
    }

    @Override
    public String getCurrentPlayId() {
        return this.mCurrentPlayId;
    }

    @Override
    public long getCurrentOffset() {
        return this.mCurrentOffset;
    }

    @Override
    public String getAppName() {
        // Returns an empty string rather than null when there is no state object.
        return this.mPlayState == null ? "" : this.mPlayState.appName;
    }

    @Override
    public int getPlayerState() {
        if (this.mPlayState != null) {
            return this.mPlayState.playState;
        }
        LogUtil.info(TAG, "getPlayerState() mPlayState == null.");
        // With no state object it reports 5, the code that updatePlayStateUI logs as idle.
        return 5;
    }

    @Override
    public TXAIAudioPlayInfo getSongInfo() {
        return this.mPlayInfo;
    }

    @Override
    public long getDuration() {
        return this.mDuration;
    }

    @Override
    public String getPrePlayId() {
        return this.mPrePlayId;
    }

    @Override
    public void addOnMusicInfoListener(OnMusicInfoListener listener) {
        if (listener == null) {
            LogUtil.info(TAG, "addOnMusicInfoListener() listener == null.");
        } else if (this.mOnMusicInfoListenerSet == null) {
            this.mOnMusicInfoListenerSet = new CopyOnWriteArraySet<>();
        } else {
            this.mOnMusicInfoListenerSet.add(listener);
        }
    }

    @Override
    public void removeOnMusicInfoListener(OnMusicInfoListener listener) {
        if (listener == null) {
            LogUtil.info(TAG, "removeOnMusicInfoListener() listener == null.");
        } else if (this.mOnMusicInfoListenerSet == null) {
            this.mOnMusicInfoListenerSet = new CopyOnWriteArraySet<>();
        } else {
            this.mOnMusicInfoListenerSet.remove(listener);
        }
    }

    // Whether play state changes of this skill are handled as media playback.
    private boolean isHandleSkill(String appName) {
        // Matching is exact and case-sensitive against the fixed names below; null or empty names
        // are rejected first.
        if (TextUtils.isEmpty(appName)) {
            LogUtil.info(TAG, "TextUtils.isEmpty(appName).");
            return false;
        }
        return TextUtils.equals(appName, "流媒体-音乐")
                || TextUtils.equals(appName, "点播")
                || TextUtils.equals(appName, "音乐")
                || TextUtils.equals(appName, "我的歌单")
                || TextUtils.equals(appName, "流媒体-睡前故事")
                || TextUtils.equals(appName, "互动-笑话")
                || TextUtils.equals(appName, "动态资讯-新闻")
                || TextUtils.equals(appName, "企鹅FM相声评书")
                || TextUtils.equals(appName, "FM小说")
                || TextUtils.equals(appName, "FM_H5")
                || TextUtils.equals(appName, "流媒体-热门节目")
                || TextUtils.equals(appName, "流媒体-传统电台")
                || TextUtils.equals(appName, "流媒体-语音直播")
                || TextUtils.equals(appName, "miniapp-music")
                || TextUtils.equals(appName, "寓言故事")
                || TextUtils.equals(appName, "诗词国学")
                || TextUtils.equals(appName, "儿童百科")
                || TextUtils.equals(appName, "英语学习");
    }

    /**
     * Records bigTitle as the current play id before the request goes out. In every callback
     * branch updatePlayStateUI runs with the shared mPlayState, not with the playState argument,
     * so UI state is refreshed even when fetching the info fails.
     */
    private void requestRemotePlayInfo(String appName, String appId, String bigTitle, TXAINewAudioPlayState playState) {
        setCurrentPlayId(bigTitle);
        TDAIAudio.getPlayInfo(appName, appId, bigTitle, new TDAIAudio.IGetPlayInfoCallback() {
            @Override
            public void onResult(int result, String msg, TXAIAudioPlayInfo musicInfo) {
                if (musicInfo == null) {
                    LogUtil.error(NewCurrentMusicManager.TAG, "getPlayInfo() error:" + result + " TXAIAudioPlayInfo is null");
                    NewCurrentMusicManager.this.updatePlayStateUI(NewCurrentMusicManager.this.mPlayState);
                    return;
                }
                // On success the info is stored and the duration converted before the UI is
                // updated. For example, duration 240 gives mDuration 240000, so the progress timer
                // can clamp against it.
                if (result == 0) {
                    NewCurrentMusicManager.this.mPlayInfo = musicInfo;
                    NewCurrentMusicManager.this.mDuration = NewCurrentMusicManager.this.mPlayInfo.duration * 1000;
                    NewCurrentMusicManager.this.updatePlayStateUI(NewCurrentMusicManager.this.mPlayState);
                    // Listeners get the play-state and mode callbacks first and the new track info
                    // after them.
                    NewCurrentMusicManager.this.notifyUpdatePlayInfoUIChange(NewCurrentMusicManager.this.mPlayInfo);
                    return;
                }
                LogUtil.error(NewCurrentMusicManager.TAG, "getPlayInfo() errorCode : " + result);
                NewCurrentMusicManager.this.updatePlayStateUI(NewCurrentMusicManager.this.mPlayState);
            }
        });
    }

    private void notifyUpdateProgressChange(long curProgress, long totalProgress) {
        if (this.mOnMusicInfoListenerSet == null) {
            LogUtil.info(TAG, "notifyUpdateProgressChange() mOnMusicInfoListenerSet == null.");
            return;
        }
        for (OnMusicInfoListener listener : this.mOnMusicInfoListenerSet) {
            listener.onUpdateProgress(curProgress, totalProgress);
        }
    }

    /**
     * Called from the sendCommand callbacks on whatever thread TDAIAudio uses; this method does
     * not switch to the main thread.
     */
    final void notifyControlCommandResult(int cmd, int result, String msg, String playId) {
        if (this.mOnMusicInfoListenerSet == null) {
            LogUtil.info(TAG, "notifyControlCommandResult() mOnMusicInfoListenerSet == null.");
            return;
        }
        for (OnMusicInfoListener listener : this.mOnMusicInfoListenerSet) {
            listener.onResultSendCommonControlCmd(cmd, result, msg, playId);
        }
    }

    private void notifyToggleMusicPlayStateChange(int playState) {
        if (this.mOnMusicInfoListenerSet == null) {
            LogUtil.info(TAG, "notifyToggleMusicPlayStateChange() mOnMusicInfoListenerSet == null.");
            return;
        }
        for (OnMusicInfoListener listener : this.mOnMusicInfoListenerSet) {
            listener.onToggleMusicPlayState(playState);
        }
    }

    final void notifyUpdatePlayInfoUIChange(TXAIAudioPlayInfo musicInfo) {
        if (this.mOnMusicInfoListenerSet == null) {
            LogUtil.info(TAG, "notifyUpdatePlayInfoUIChange() mOnMusicInfoListenerSet == null.");
            return;
        }
        for (OnMusicInfoListener listener : this.mOnMusicInfoListenerSet) {
            listener.onUpdatePlayInfoUI(musicInfo);
        }
    }

    private void notifyUpdatePlayModeChange(int playMode) {
        if (this.mOnMusicInfoListenerSet == null) {
            LogUtil.info(TAG, "notifyUpdatePlayModeChange() mOnMusicInfoListenerSet == null.");
            return;
        }
        for (OnMusicInfoListener listener : this.mOnMusicInfoListenerSet) {
            listener.onUpdatePlayModeUI(playMode);
        }
    }

    private void startProgressRefresh() {
        // The Timer is created on first use or after destroy, and then reused for later tasks.
        if (this.mProgressRefreshTimer == null) {
            LogUtil.info(TAG, "startProgressRefresh() mProgressRefreshTimer == null.");
            this.mProgressRefreshTimer = new Timer();
        }
        // Only one refresh task may tick at a time, or the offset advances too fast.
        if (this.mProgressRefreshTask != null) {
            this.mProgressRefreshTask.cancel();
        }
        this.mProgressRefreshTask = new TimerTask() {
            @Override
            public void run() {
                NewCurrentMusicManager.this.postNotifyProgressChange();
            }
        };
        // The first tick runs at once and then once every 1000 ms on the Timer's own thread, which
        // is why each tick only posts work to the main thread.
        this.mProgressRefreshTimer.schedule(this.mProgressRefreshTask, 0, 1000);
    }

    final void postNotifyProgressChange() {
        // Each tick posts a new runnable, so notifyProgressChange and the listener callbacks run
        // on the main thread and never on the Timer thread.
        ThreadManager.getMainThreadHandler().post(new NotifyProgressChangeRunnable(this));
    }

    /**
     * Reports the current offset and then adds one second. With duration 5000 and offset 4500, it
     * reports 4500; on the next tick 5500 is clamped and 5000 is reported, and it stays at 5000
     * from then on. A duration of 0 turns off clamping.
     */
    final void notifyProgressChange() {
        if (this.isPlaying) {
            if (this.mCurrentOffset > this.mDuration && this.mDuration > 0) {
                this.mCurrentOffset = this.mDuration;
            }
            notifyUpdateProgressChange(this.mCurrentOffset, this.mDuration);
            this.mCurrentOffset += 1000;
            return;
        }
        // While paused or stopped the timer keeps ticking, but nothing is reported and the offset
        // does not move.
        LogUtil.info(TAG, "notifyProgressChange() !isPlaying.");
    }

    final void updatePlayStateUI(TXAINewAudioPlayState playState) {
        if (playState == null) {
            LogUtil.error(TAG, "updatePlayStateUI() state is null");
            return;
        }
        // The device's offset replaces the local estimate before anything else, so the timer then
        // counts on from the reported position.
        this.mCurrentOffset = playState.playOffset;
        LogUtil.debug(TAG, "mCurrentOffset=" + this.mCurrentOffset);
        // Play mode is sent to listeners for every state, before the switch below.
        notifyUpdatePlayModeChange(playState.playMode);
        switch (playState.playState) {
            case 1:
                LogUtil.debug(TAG, "updatePlayStateUI playing .");
                this.isPlaying = true;
                notifyToggleMusicPlayStateChange(1);
                // Only the playing case starts the timer; it replaces any running task, so
                // repeated playing updates do not stack ticks.
                startProgressRefresh();
                return;
            case 2:
                LogUtil.debug(TAG, "updatePlayStateUI pause .");
                this.isPlaying = false;
                notifyToggleMusicPlayStateChange(2);
                return;
            case 3:
                LogUtil.debug(TAG, "updatePlayStateUI stoped .");
                this.isPlaying = false;
                // Stop resets the offset to 0 after playOffset was applied above, so listeners see
                // the start position.
                setCurrentOffset(0);
                notifyToggleMusicPlayStateChange(3);
                return;
            case 4:
                LogUtil.debug(TAG, "updatePlayStateUI finished .");
                // Finished is passed to listeners as 3, the same as stopped, but neither isPlaying
                // nor the offset is changed here.
                notifyToggleMusicPlayStateChange(3);
                return;
            // Idle, loading and error only log; listeners are not told and isPlaying keeps its
            // value.
            case 5:
                LogUtil.debug(TAG, "updatePlayStateUI idle .");
                return;
            case 6:
                LogUtil.debug(TAG, "updatePlayStateUI loading .");
                return;
            case 7:
                LogUtil.debug(TAG, "updatePlayStateUI error .");
                return;
            default:
                LogUtil.debug(TAG, "updatePlayStateUI other state.playState=" + playState.playState);
                return;
        }
    }

    @Override
    public void onChange(long deviceId, TXAINewAudioPlayState state, String playId) {
        CURRENT_DIN = DevicesInfoHandler.getInstance().getCurrentDin();
        if (CURRENT_DIN == 0) {
            LogUtil.error(TAG, "onChange() CURRENT_DIN == 0L");
        } else if (CURRENT_DIN != deviceId) {
            LogUtil.error(TAG, "onChange() CURRENT_DIN != fromDin");
        } else if (state == null) {
            LogUtil.info(TAG, "onChange() state == null.");
        } else if (TextUtils.isEmpty(state.appName)) {
            LogUtil.info(TAG, "onChange() TextUtils.isEmpty(state.appName).");
        } else {
            LogUtil.info(TAG, "onChange() fromDin > " + deviceId + ", CURRENT_DIN > " + CURRENT_DIN + ",state > " + state.toString());
            if (isHandleSkill(state.appName)) {
                // Stored before the fetch, because requestRemotePlayInfo's callback updates the UI
                // from the shared mPlayState and not from this argument.
                this.mPlayState = state;
                requestRemotePlayInfo(state.appName, state.appID, playId, state);
                return;
            }
            LogUtil.error(TAG, "onChange() don't handle this appName=" + state.appName);
        }
    }

    /**
     * Static nested class holding the manager directly; each instance runs one progress tick on
     * the thread it was posted to.
     */
    static class NotifyProgressChangeRunnable implements Runnable {
        final NewCurrentMusicManager manager;

        NotifyProgressChangeRunnable(NewCurrentMusicManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            this.manager.notifyProgressChange();
        }
    }
}
