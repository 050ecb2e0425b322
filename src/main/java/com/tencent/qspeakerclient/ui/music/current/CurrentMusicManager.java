/*
 * Keeps a local picture of what the current controllable device is playing and pushes changes to
 * UI listeners. After init() registers the singleton with TDAIAudio, onChange filters reports by
 * the current device DIN and an allowed app-name list. It then stores the state, tells state
 * listeners, records the play id and fetches play info; that callback drives updatePlayStateUI and
 * the duration. A one-second Timer, started on the first playing state, estimates the position
 * between device reports and pushes progress. Outgoing play, control and list requests all return
 * early while the current DIN is 0.
 */
package com.tencent.qspeakerclient.ui.music.current;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 当前音乐控制管理
 */
public class CurrentMusicManager implements TDAIAudio.IPlayStateChangeListener {
    public static final String          TAG                   = "CurrentMusicManager";
    /**
     * Only this errorCode sends RequestPlayCallback down the success path; any other value shows a
     * toast and notifies failure listeners.
     */
    private static final int            REQUEST_SUCCESS_CODE  = 0;

    private Context                     mContext;
    /**
     * volatile is what makes the double-checked locking in instance() correct under the Java
     * memory model; without it another thread could see a partly built object.
     */
    private static volatile CurrentMusicManager INSTANCE;
    /**
     * Last play info from a successful getPlayInfo, or from setMusicInfo; the two-argument
     * requestRemoteMediaPlay uses it, so that call returns early while it is still null.
     */
    private TXAIAudioPlayInfo           mPlayInfo;
    /**
     * Starts non-null so the constructor's setAppName has a target; onChange and setPlayState
     * replace the whole object, and a null set here makes control commands return early and
     * isPlaying() return false.
     */
    TXAINewAudioPlayState               mPlayState            = new TXAINewAudioPlayState();
    /**
     * Only updateCurrentPlayId changes this pair, shifting the old current id into mPrePlayId
     * before storing the new one.
     */
    private String                      mCurrentPlayId;
    private String                      mPrePlayId;
    /**
     * Non-null means the ticker is running; only the playing branch of updatePlayStateUI creates
     * it, and only destroyTimer clears it.
     */
    private Timer                       mProgressTimer;
    private TimerTask                   mProgressTimerTask;

    /**
     * Zero until play info arrives; the ticker's clamp is skipped while it is zero.
     */
    long                                mDuration;
    /**
     * Device-reported offset, reset on every state update and then advanced by 1000 on each tick
     * while playing.
     */
    long                                mCurrentOffset;
    /**
     * The ticker reads this flag directly from its own runnable, so every write here starts or
     * pauses progress updates.
     */
    boolean                             isPlaying             = false;

    /**
     * Copy-on-write sets ignore duplicate listeners, and the notify loops iterate a snapshot, so a
     * listener can remove itself during a callback.
     */
    private Set<IMusicInfoListener>     mOnMusicInfoListeners = new CopyOnWriteArraySet<>();
    private Set<OnPlayStateChangeListener> mOnPlayStateChangeListeners = new CopyOnWriteArraySet<>();
    private Set<OnClearListListener>    mOnClearListListeners = new CopyOnWriteArraySet<>();
    private Set<OnRemotePlayRequestListener> mOnRemotePlayRequestListenerSet = new CopyOnWriteArraySet<>();

    public static CurrentMusicManager instance() {
        if (INSTANCE == null) {
            synchronized (CurrentMusicManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CurrentMusicManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The default app name is written into the initial mPlayState object; the first accepted
     * onChange replaces that object.
     */
    private CurrentMusicManager() {
        mContext = GlobalContext.getContext();
        setAppName("音乐");
    }

    /**
     * Copies the device offset, reports the play mode, then branches on the state code; each
     * branch is named by its own log text.
     */
    private void updatePlayStateUI(TXAINewAudioPlayState state) {
        if (state == null) {
            LogUtil.warn(TAG, "updatePlayStateUI() state is null");
            return;
        }
        // Assigned before the switch so the ticker resumes from the device's position rather than
        // from its own running estimate.
        mCurrentOffset = state.playOffset;
        LogUtil.verbose(TAG, "mCurrentOffset > " + mCurrentOffset + ",state.playState > " + state.playState);
        // Mode listeners fire for every state, including codes with no branch below.
        notifyPlayerModeChange(state.playMode);
        switch (state.playState) {
            case 6:
                LogUtil.verbose(TAG, "updatePlayStateUI loading .");
                break;
            case 1:
                LogUtil.verbose(TAG, "updatePlayStateUI playing .");
                notifyToggleMusicPlayStateChange(1);
                isPlaying = true;
                // Later playing states do not reschedule; a pause leaves the timer alive, and it
                // idles because isPlaying is false.
                if (mProgressTimer == null) {
                    mProgressTimer = new Timer();
                    mProgressTimerTask = new ProgressTimerTask(this);
                    // First run immediately, then every 1000 ms on the Timer's own thread.
                    mProgressTimer.schedule(mProgressTimerTask, 0, 1000);
                }
                break;
            case 2:
                LogUtil.verbose(TAG, "updatePlayStateUI pause .");
                isPlaying = false;
                notifyToggleMusicPlayStateChange(2);
                break;
            case 3:
                LogUtil.verbose(TAG, "updatePlayStateUI stoped .");
                isPlaying = false;
                // Overrides the playOffset just copied, so a stopped track shows position 0.
                setCurrentOffset(0);
                notifyToggleMusicPlayStateChange(3);
                break;
            case 7:
                LogUtil.verbose(TAG, "updatePlayStateUI error .");
                break;
            case 4:
                LogUtil.verbose(TAG, "updatePlayStateUI finished .");
                // Listeners get the same code 3 as for stop, but isPlaying and the offset are left
                // unchanged here.
                notifyToggleMusicPlayStateChange(3);
                break;
            case 5:
                LogUtil.verbose(TAG, "updatePlayStateUI idle .");
                // The idle state tells clear-list listeners and does not touch isPlaying.
                notifyClearList(state);
                break;
            default:
                LogUtil.verbose(TAG, "updatePlayStateUI other state." + "state.playState=" + state.playState);
                break;
        }
    }

    /**
     * Sends command 7 tagged with mPlayState.playID; the result arrives through
     * RemoteControlCommandCallback.
     */
    public void pullPlayerState() {
        requestRemoteControlCommand(7);
    }

    /**
     * Replaces the info without notifying listeners and without updating mDuration.
     */
    public void setMusicInfo(TXAIAudioPlayInfo playInfo) {
        mPlayInfo = playInfo;
    }
    public TXAIAudioPlayInfo getSongInfo() {
        return mPlayInfo;
    }

    public void setPlayState(TXAINewAudioPlayState playState) {
        this.mPlayState = playState;
    }

    public TXAINewAudioPlayState getPlayState() {
        return mPlayState;
    }

    public String getCurrentPlayId() {
        return mCurrentPlayId;
    }
    public String getPrePlayId() {
        return mPrePlayId;
    }

    /**
     * The next progress tick reports this value, then adds 1000 to it.
     */
    public void setCurrentOffset(long mOffset) {
        this.mCurrentOffset = mOffset;
    }

    public long getCurrentOffset() {
        return mCurrentOffset;
    }

    /**
     * 设置是否收藏
     *
     * @param keep 是否收藏
     */
    public void setKeep(boolean keep) {
        // Changes only the local object; no request is sent to the device.
        if (mPlayInfo != null) {
            mPlayInfo.keeped = keep;
        }
    }

    /**
     * 设置播放的应用
     */
    public void setAppName(String appName) {
        if (mPlayState != null) {
            mPlayState.appName = appName;
        }
    }

    public String getAppName() {

        // Returns an empty string when mPlayState has been set to null.
        return mPlayState != null ? mPlayState.appName : "";
    }

    public void loadMusicList(final int type, final String playId, TXAINewAudioPlayState playState,
                     final boolean isUpPreload, final TDAIAudio.IGetPlayListCallback callback) {
        LogUtil.debug(TAG, "loadMusicList() type > " + type + ",playId > " + playId + ",state > " + ((playState == null) ? "null" : playState.toString()) + ",isUpPreload > " + isUpPreload);
        // A null argument falls back to the stored state.
        TXAINewAudioPlayState state = (playState == null) ? mPlayState : playState;
        long currentDeviceDin = obtainCurrentDeviceDin();
        if (currentDeviceDin == 0) {
            LogUtil.debug(TAG, "loadMusicList() currentDeviceDin == 0L.");
            // The callback is never invoked on this early return, so callers waiting on it get no
            // answer.
            return ;
        }
        TDAIAudio.getPlayList(currentDeviceDin, type, playId,
                state, isUpPreload, callback);
    }

    /**
     * Cancelling stops future runs, and nulling the field lets the next playing state build a
     * fresh Timer.
     */
    public void destroyTimer() {
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            mProgressTimer = null;
        }
    }

    /**
     * 获取播放状态改变回调
     * 当能控设备播放的音乐改变的时候，此回调会执行
     *
     * @param fromDIN        能控设备DIN
     * @param state 当前播放/播放后的音播乐状体
     * @param musicInfo 当前播放的音频的信息
     */
    @Override
    public void onChange(long fromDIN, TXAINewAudioPlayState state, String musicInfo) {
        // Checks run in order: a device must be selected, the report must come from it, the state
        // must be present and carry an app name.
        long currentDeviceDin = obtainCurrentDeviceDin();
        if (currentDeviceDin == 0) {
            LogUtil.debug(TAG, "onChange() currentDeviceDin == 0L.");
            return ;
        }
        if (currentDeviceDin != fromDIN) {
            LogUtil.debug(TAG, "onChange() currentDeviceDin != fromDin.");
            return ;
        }
        if (state == null) {
            LogUtil.debug(TAG, "onChange() state == null.");
            return ;
        }
        if (TextUtils.isEmpty(state.appName)) {
            LogUtil.debug(TAG, "TextUtils.isEmpty(state.appName).");
            return ;
        }
        LogUtil.info(TAG, "onChange() get Play State.  "
                + "fromDin:" + fromDIN + " state:" + state + " musicInfo: " + " playId=" + musicInfo
                + "  appName=" + state.appName + "  currentPlayId=" + getCurrentPlayId());

        // Reports from apps outside the allow-list never change stored state.
        if (!isHandlerMediaPlay(state.appName)) {
            LogUtil.warn(TAG, "onChange() don't handle this appName=" + state.appName);
            return;
        }

        // Stored before notifying, so listeners that call getPlayState see the new state.
        // isPlaying and the offset update only later, in the play-info callback.
        mPlayState = state;
        notifyPlayStateChange(mPlayState);
        requestMediaPlayInfo(state.appName, state.appID, musicInfo, state);
    }

    /**
     * Pair with release(); the singleton stays registered until release is called.
     */
    public void init() {
        TDAIAudio.registerPlayStateChangeListener(this);
    }

    public void release() {
        TDAIAudio.unRegisterPlayStateChangeListener(this);
    }

    /**
     * 请求控制设备播放操作
     *
     * @param state          play_state 可以为null 如果为null则取上一次获取到的TXAINewAudioPlayState对象
     * @param playMode 播放模式
     */
    public void requestRemoteMediaPlay(int playMode, TXAINewAudioPlayState state) {
        // Uses the stored mPlayInfo as the media, so it does nothing until play info has been
        // fetched or set.
        requestRemoteMediaPlay(mPlayInfo, playMode, state);
    }

    public void requestRemoteMediaPlay(TXAIAudioPlayInfo mediaInfo, int playMode) {
        requestRemoteMediaPlay(mediaInfo, playMode, mPlayState);
    }

    /**
     * 请求控制设备播放操作
     *
     * @param mediaInfo 需要播放的媒体数据
     * @param playMode  播放模式
     * @param state     播放状态
     */
    public void requestRemoteMediaPlay(TXAIAudioPlayInfo mediaInfo, int playMode, TXAINewAudioPlayState state) {
        // A null media returns before any device lookup.
        if (mediaInfo == null) {
            LogUtil.warn(TAG, "requestRemoteMediaPlay() musicInfo == null");
            return;
        }
        long currentDeviceDin = obtainCurrentDeviceDin();
        if (currentDeviceDin == 0) {
            LogUtil.debug(TAG, "requestRemoteMediaPlay() currentDeviceDin == 0L.");
            return ;
        }

        TXAINewAudioPlayState newState;
        if (state == null) {
            LogUtil.debug(TAG, "requestRemoteMediaPlay() state == null.");
            newState = mPlayState;
        } else {
            newState = state;
        }
        // Writes the media's playId into the state object in place; when state was null that
        // object is mPlayState itself, so the change persists.
        if (newState != null && TextUtils.isEmpty(newState.playID)) {
            LogUtil.debug(TAG, "requestRemoteMediaPlay() state != null && TextUtils.isEmpty(state.playID).");
            newState.playID = mediaInfo.playId;
        }
        LogUtil.warn(TAG, "requestRemoteMediaPlay() mediaInfo > " + mediaInfo + ",state > " + newState);
        // The outcome goes to RequestPlayCallback, which notifies OnRemotePlayRequestListener.
        TDAIAudio.play(currentDeviceDin, playMode, mediaInfo,
                newState, new RequestPlayCallback());
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /**
     * Derives the answer from mPlayState.playState == 1 and writes it back to the field, so
     * calling this can start or pause the ticker; a null state returns false without touching the
     * field.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mPlayState == null) {
            LogUtil.debug(TAG, "isPlaying() mPlayState == null.");
            return isPlaying;
        }
        isPlaying = mPlayState.playState == 1;
        this.isPlaying = isPlaying;
        return isPlaying;
    }

    /**
     * Zero until play info has arrived.
     */
    public long getDuration() {
        return mDuration;
    }

    public void addOnMusicInfoListener(IMusicInfoListener listener) {
        // Unlike the other add methods, this one rebuilds a missing set instead of returning.
        if (mOnMusicInfoListeners == null) {
            LogUtil.debug(TAG, "addOnMusicInfoListener() mOnMusicInfoListeners == null.");
            mOnMusicInfoListeners = new CopyOnWriteArraySet<>();
        }
        if (listener == null) {
            LogUtil.debug(TAG, "addOnMusicInfoListener() listener == null.");
            return ;
        }
        mOnMusicInfoListeners.add(listener);
    }

    public void removeOnMusicInfoListener(IMusicInfoListener listener) {
        if (mOnMusicInfoListeners == null) {
            LogUtil.debug(TAG, "removeOnMusicInfoListener() mOnMusicInfoListeners == null.");
            return ;
        }
        if (listener == null) {
            LogUtil.debug(TAG, "removeOnMusicInfoListener() listener == null.");
            return ;
        }
        mOnMusicInfoListeners.remove(listener);
    }

    public void addOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        if (mOnPlayStateChangeListeners == null) {
            LogUtil.debug(TAG, "addOnPlayStateChangeListener() mOnPlayStateChangeListeners == null.");
            return ;
        }
        if (listener == null) {
            LogUtil.debug(TAG, "addOnPlayStateChangeListener() listener == null.");
            return ;
        }
        mOnPlayStateChangeListeners.add(listener);
    }

    public void removeOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        if (mOnPlayStateChangeListeners == null) {
            LogUtil.debug(TAG, "removeOnPlayStateChangeListener() mOnPlayStateChangeListeners == null.");
            return ;
        }
        if (listener == null) {
            LogUtil.debug(TAG, "removeOnPlayStateChangeListener() listener == null.");
            return ;
        }
        mOnPlayStateChangeListeners.remove(listener);
    }

    public void addOnClearListListener(OnClearListListener listener) {
        if (mOnClearListListeners == null) {
            LogUtil.debug(TAG, "addOnClearListListener() mOnClearListListeners == null.");
            return ;
        }
        if (listener == null) {
            LogUtil.debug(TAG, "addOnClearListListener() listener == null.");
            return ;
        }
        mOnClearListListeners.add(listener);
    }

    public void removeOnClearListListener(OnClearListListener listener) {
        if (mOnClearListListeners == null) {
            LogUtil.debug(TAG, "removeOnClearListListener() mOnClearListListeners == null.");
            return ;
        }
        if (listener == null) {
            LogUtil.debug(TAG, "removeOnClearListListener() listener == null.");
            return ;
        }
        mOnClearListListeners.remove(listener);
    }

    public void addOnRemotePlayRequestListenerSet(OnRemotePlayRequestListener listener) {
        if (mOnRemotePlayRequestListenerSet == null) {
            LogUtil.debug(TAG, "addOnRemotePlayRequestListenerSet() mOnRemotePlayRequestListenerSet == null.");
            return ;
        }
        if (listener == null) {
            LogUtil.debug(TAG, "addOnRemotePlayRequestListenerSet() listener == null.");
            return ;
        }
        mOnRemotePlayRequestListenerSet.add(listener);
    }

    public void removeOnRemotePlayRequestListener(OnRemotePlayRequestListener listener) {
        if (mOnRemotePlayRequestListenerSet == null) {
            LogUtil.debug(TAG, "removeOnRemotePlayRequestListener() mOnRemotePlayRequestListenerSet == null.");
            return ;
        }
        if (listener == null) {
            LogUtil.debug(TAG, "removeOnRemotePlayRequestListener() listener == null.");
            return ;
        }
        mOnRemotePlayRequestListenerSet.remove(listener);
    }

    /**
     * Compares only the unique_id parts. For example, "a=1&unique_id=X" and "unique_id=X&b=2" both
     * reduce to "X" and match. An empty id on either side gives false.
     */
    public boolean isPlayIdEqual(String playId) {
        if (TextUtils.isEmpty(mCurrentPlayId)) {
            LogUtil.debug(TAG, "isPlayIdEqual() TextUtils.isEmpty(mCurrentPlayId).");
            return false;
        }
        if (TextUtils.isEmpty(playId)) {
            LogUtil.debug(TAG, "isPlayIdEqual() TextUtils.isEmpty(playId).");
            return false;
        }
        LogUtil.debug(TAG, String.format("isPlayIdEqual(current=%s,,playId=%s).", mCurrentPlayId, playId));
        String currentUniqueId = obtainUniqueId(mCurrentPlayId);
        String paramUniqueId = obtainUniqueId(playId);
        LogUtil.debug(TAG, String.format("isPlayIdEqual(currentUniqueId=%s,,paramUniqueId=%s).", currentUniqueId, paramUniqueId));
        return TextUtils.equals(currentUniqueId, paramUniqueId);
    }

    /**
     * 控制能控设备播放操作
     *
     * @param commands           控制类型
     */
    public void requestRemoteControlCommand(int commands) {
        // Sends the command with the id already stored in mPlayState.
        if (mPlayState == null) {
            LogUtil.debug(TAG, "requestRemoteControlCommand() mPlayState == null.");
            return ;
        }
        sendRemoteControlCommand(commands, mPlayState.playID);
    }

    public void requestMediaLikeCommand(int commands, String playId) {
        if (mPlayState == null) {
            LogUtil.debug(TAG, "requestMediaLikeCommand() mPlayState == null.");
            return ;
        }
        // The id is written into mPlayState before sending, so the outgoing state carries it and
        // later commands reuse it.
        mPlayState.playID = playId;
        sendRemoteControlCommand(commands, playId);
    }
    private void sendRemoteControlCommand(int commands, String playId) {
        LogUtil.debug(TAG, "sendRemoteControlCommand() command > " + commands);
        long currentDeviceDin = obtainCurrentDeviceDin();
        if (currentDeviceDin == 0) {
            LogUtil.debug(TAG, "sendRemoteControlCommand() currentDeviceDin == 0L.");
            return ;
        }
        // Checked again because this is the object passed to the SDK call below.
        if (mPlayState == null) {
            LogUtil.debug(TAG, "sendRemoteControlCommand() mPlayState == null.");
            return ;
        }
        LogUtil.debug(TAG, "sendRemoteControlCommand() mPlayState > " + mPlayState.toString());
        // The callback keeps the command and play id so result listeners can tell which request
        // answered.
        TDAIAudio.sendCommonControlCmd(currentDeviceDin, commands, mPlayState,
                new RemoteControlCommandCallback(this, commands, playId));
    }

    /**
     * Logs the result code and forwards it to the music-info listeners; it reads mPlayState when
     * the result arrives, not when the command was sent.
     */
    private class SendCommandCallback implements TDAIAudio.ISendCommonContrlCmdCallback {
        private int mCommand;

        private String mPlayId;

        SendCommandCallback(int cmd, String playId) {
            mCommand = cmd;
            mPlayId = playId;
        }

        @Override
        public void onResult(int result, String data) {
            if (result == 0) {
                LogUtil.warn(TAG, "sendCommonControlCmd()--》onResult 正常接收");
            } else if (result == 1000) {
                LogUtil.warn(TAG, "sendCommonControlCmd()--》onResult 后台系统错误");
            } else if (result == 1001) {
                LogUtil.warn(TAG, "sendCommonControlCmd()--》onResult 访问社平后台错误");
            } else if (result == 1002) {
                LogUtil.warn(TAG, "sendCommonControlCmd()--》onResult Push失败-设备离线");
            } else if (result == 1003) {
                LogUtil.warn(TAG, "sendCommonControlCmd()--》onResult 参数错误");
            } else {
                LogUtil.warn(TAG, "sendCommonControlCmd()--》onResult 其他错误" + result);
            }
            notifyResultSendCommonChange(mCommand, result, data, mPlayId, mPlayState);
        }
    }

    /**
     * Package-private so the static RemoteControlCommandCallback can reach it through its manager
     * reference.
     */
    final void notifyResultSendCommonChange(int commands, int result, String data,
                                            String playId, TXAINewAudioPlayState state) {
        if (mOnMusicInfoListeners == null) {
            LogUtil.debug(TAG, "notifyResultSendCommonChange() mOnMusicInfoListeners == null.");
            return ;
        }
        Iterator<IMusicInfoListener> iterator = mOnMusicInfoListeners.iterator();
        while (iterator.hasNext()) {
            IMusicInfoListener listener = iterator.next();
            listener.onResultSendCommonControlCmd(commands, result, data, playId, state);
        }
    }

    private void requestMediaPlayInfo(String appName, String appID, String musicInfo, TXAINewAudioPlayState state) {
        LogUtil.debug(TAG, "requestMediaPlayInfo() appName > " + appName + ",appID > " + appID + ",playId > " + musicInfo);
        // The ids shift before the async request, so getCurrentPlayId already returns the new id
        // while the info is still loading.
        updateCurrentPlayId(musicInfo);
        TDAIAudio.getPlayInfo(appName, appID, musicInfo, new RequestMediaPlayInfoCallback(state));
    }

    private void updateCurrentPlayId(String playId) {
        mPrePlayId = mCurrentPlayId;
        mCurrentPlayId = playId;
    }

    /**
     * 只处理指定应用的播放信息
     */
    private boolean isHandlerMediaPlay(String appName) {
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
     * 从播放id中获取唯一id
     */
    private String obtainUniqueId(final String playId) {
        if (TextUtils.isEmpty(playId)) {
            LogUtil.debug(TAG, "obtainUniqueId() TextUtils.isEmpty(playId).");
            return "";
        }
        final String target = "unique_id";
        final String splitSymbol = "&";
        String[] result = playId.split(splitSymbol);
        for (String item : result) {
            if (item.toLowerCase().contains(target)) {
                return item.substring(item.indexOf("=") + 1);
            }
        }
        return playId;
    }

    /**
     * 获取当前能控设备DIN
     *
     * @return 能控设备DIN
     */
    private long obtainCurrentDeviceDin() {
        return DevicesInfoHandler.getInstance().getCurrentDin();
    }

    /**
     * Holds the state captured in onChange, so the UI update uses that snapshot even if mPlayState
     * has changed since.
     */
    private class RequestMediaPlayInfoCallback implements TDAIAudio.IGetPlayInfoCallback {

        private TXAINewAudioPlayState mTXAINewAudioPlayState;

        RequestMediaPlayInfoCallback(TXAINewAudioPlayState playState) {
            mTXAINewAudioPlayState = playState;
        }

        @Override
        public void onResult(int error, String errorMsg, TXAIAudioPlayInfo playInfo) {
            if (playInfo == null) {
                LogUtil.debug(TAG, "RequestMediaPlayInfoCallback onResult() info == null.");
                // Missing info still updates the play state, but mPlayInfo and mDuration keep
                // their old values.
                updatePlayStateUI(mTXAINewAudioPlayState);
                return ;
            }
            LogUtil.debug(TAG, "RequestMediaPlayInfoCallback onResult() error > " + error + ",errorMsg > " + errorMsg);
            if (error == 0) {
                // The state is applied before duration and info, so the ticker can briefly clamp
                // against the previous track's mDuration.
                updatePlayStateUI(mTXAINewAudioPlayState);
                mPlayInfo = playInfo;
                // Scaled by 1000 to match the offset, which the ticker advances by 1000 per
                // one-second tick. A duration of 180 gives mDuration 180000.
                mDuration = mPlayInfo.duration * 1000;
                // 更新ui
                notifyUpdatePlayInfoUIChange(mPlayInfo);

            } else {
                updatePlayStateUI(mTXAINewAudioPlayState);
            }
        }
    }

    /**
     * Called only for the idle state, passing the state that triggered it.
     */
    private void notifyClearList(TXAINewAudioPlayState state) {
        if (mOnClearListListeners == null) {
            LogUtil.debug(TAG, "notifyClearList() mOnClearListListeners == null.");
            return ;
        }
        Iterator<OnClearListListener> iterator = mOnClearListListeners.iterator();
        while (iterator.hasNext()) {
            OnClearListListener listener = iterator.next();
            listener.onClearList(state);
        }
    }

    /**
     * Fires only after a successful fetch that returned info.
     */
    private void notifyUpdatePlayInfoUIChange(TXAIAudioPlayInfo info) {
        if (mOnMusicInfoListeners == null) {
            LogUtil.debug(TAG, "notifyUpdatePlayInfoUI() mOnMusicInfoListeners == null.");
            return ;
        }
        Iterator<IMusicInfoListener> iterator = mOnMusicInfoListeners.iterator();
        while (iterator.hasNext()) {
            IMusicInfoListener listener = iterator.next();
            listener.onUpdatePlayInfoUI(info);
        }
    }

    /**
     * Called from onChange with the newly stored state, before play info is requested.
     */
    private void notifyPlayStateChange(TXAINewAudioPlayState state) {
        if (mOnPlayStateChangeListeners == null) {
            LogUtil.debug(TAG, "notifyPlayStateChange() mOnPlayStateChangeListeners == null.");
            return ;
        }
        Iterator<OnPlayStateChangeListener> iterator = mOnPlayStateChangeListeners.iterator();
        while (iterator.hasNext()) {
            OnPlayStateChangeListener item = iterator.next();
            item.onPlayStateChange(state);
        }
    }

    /**
     * Called from RequestPlayCallback after the local offset and flag have been reset.
     */
    private void notifyPlayRequestSuccess() {
        if (mOnRemotePlayRequestListenerSet == null) {
            LogUtil.debug(TAG, "notifyPlayRequestSuccess() mOnPlayStateChangeListeners == null.");
            return ;
        }
        Iterator<OnRemotePlayRequestListener> iterator = mOnRemotePlayRequestListenerSet.iterator();
        while (iterator.hasNext()) {
            OnRemotePlayRequestListener listener = iterator.next();
            listener.onRemotePlayRequestSuccess();
        }
    }

    /**
     * Called after the failure toast has been shown.
     */
    private void notifyPlayRequestFail() {
        if (mOnRemotePlayRequestListenerSet == null) {
            LogUtil.debug(TAG, "notifyPlayRequestFail() mOnPlayStateChangeListeners == null.");
            return ;
        }
        Iterator<OnRemotePlayRequestListener> iterator = mOnRemotePlayRequestListenerSet.iterator();
        while (iterator.hasNext()) {
            OnRemotePlayRequestListener listener = iterator.next();
            listener.onRemotePlayRequestFail();
        }
    }

    /**
     * Runs on every updatePlayStateUI, so listeners may get the same mode repeatedly.
     */
    private void notifyPlayerModeChange(final int playMode) {
        if (mOnMusicInfoListeners == null) {
            LogUtil.debug(TAG, "notifyPlayerModeChange() mOnMusicInfoListeners == null.");
            return ;
        }
        Iterator<IMusicInfoListener> iterator = mOnMusicInfoListeners.iterator();
        while (iterator.hasNext()) {
            IMusicInfoListener listener = iterator.next();
            listener.onUpdatePlayModeUI(playMode);
        }
    }

    /**
     * Package-private for ProgressUpdateRunnable; it runs on whatever thread the posted runnable
     * uses.
     */
    final void notifyUpdateProgressChange(long offset, long duration) {
        if (mOnMusicInfoListeners == null) {
            LogUtil.debug(TAG, "notifyUpdateProgressChange() mOnMusicInfoListeners == null.");
            return ;
        }
        Iterator<IMusicInfoListener> iterator = mOnMusicInfoListeners.iterator();
        while (iterator.hasNext()) {
            IMusicInfoListener listener = iterator.next();
            listener.onUpdateProgress(offset, duration);
        }
    }

    /**
     * Receives only 1, 2 or 3 from updatePlayStateUI; both stop and finish send 3.
     */
    private void notifyToggleMusicPlayStateChange(final int playState) {
        if (mOnMusicInfoListeners == null) {
            LogUtil.debug(TAG, "notifyToggleMusicPlayStateChange() mOnMusicInfoListeners == null.");
            return ;
        }

        Iterator<IMusicInfoListener> iterator = mOnMusicInfoListeners.iterator();
        while (iterator.hasNext()) {
            IMusicInfoListener iMusicInfoListener = iterator.next();
            iMusicInfoListener.onToggleMusicPlayState(playState);
        }
    }

    private class RequestPlayCallback implements TDAIAudio.IPlayCallback {

        @Override
        public void onResult(int errorCode, String errorMsg) {
            if (errorCode == REQUEST_SUCCESS_CODE) {
                // Only errorCode 0 counts as success.
                handlePlaySuccess();
            } else {
                handlePlayFail(errorCode); // 控制设备播放失败
            }
        }

        /**
         * 控制设备播放功能成功
         */
        private void handlePlaySuccess() {
            LogUtil.debug(TAG, "操控远程设备->播放成功.");
            // The offset resets to 0 and the ticker pauses until the device reports a playing
            // state.
            mCurrentOffset = 0;
            isPlaying = false;
            notifyPlayRequestSuccess();
        }

        /**
         * 控制设备播放功能失败
         */
        private void handlePlayFail(int code) {
            LogUtil.debug(TAG, "操控远程设备->播放失败,code:" + code);
            // Uses the global context captured in the constructor, so no activity is needed.
            Toast.makeText(mContext, "控制设备播放失败，失败码为:" + code, Toast.LENGTH_LONG).show();
            notifyPlayRequestFail();
        }
    }

    /**
     * Callbacks run from the SDK callbacks above, or from the ticker's posted runnable for
     * onUpdateProgress.
     */
    public interface IMusicInfoListener {

        /**
         * playId is the id given when the command was sent, and state is mPlayState when the
         * result arrived.
         */
        void onResultSendCommonControlCmd(int commands, int result, String data,
                                          String playId, TXAINewAudioPlayState state);
        void onToggleMusicPlayState(int playState);
        void onUpdatePlayModeUI(int playMode);
        void onUpdateProgress(long progress, long duration);
        void onUpdatePlayInfoUI(TXAIAudioPlayInfo playInfo);
    }

    /**
     * Gets the raw state from onChange before play info is fetched.
     */
    public interface OnPlayStateChangeListener {

        void onPlayStateChange(TXAINewAudioPlayState state);
    }


    /**
     * Fired only when a state update carries the idle code.
     */
    public interface OnClearListListener {

        void onClearList(TXAINewAudioPlayState state);
    }

    /**
     * Fired only for requests sent through requestRemoteMediaPlay.
     */
    public interface OnRemotePlayRequestListener {
        void onRemotePlayRequestSuccess();
        void onRemotePlayRequestFail();
    }

    /**
     * Static and holding the manager explicitly. run executes on the Timer thread and only posts
     * work to the handler from ThreadManager.getMainThreadHandler().
     */
    static class ProgressTimerTask extends TimerTask {
        final CurrentMusicManager manager;

        ProgressTimerTask(CurrentMusicManager currentMusicManager) {
            this.manager = currentMusicManager;
        }

        @Override
        public void run() {
            ThreadManager.getMainThreadHandler().post(new ProgressUpdateRunnable(this));
        }
    }

    /**
     * Each tick reports the current estimate, then adds 1000, but only while isPlaying is true.
     */
    static class ProgressUpdateRunnable implements Runnable {
        final ProgressTimerTask timerTask;

        ProgressUpdateRunnable(ProgressTimerTask progressTimerTask) {
            this.timerTask = progressTimerTask;
        }

        @Override
        public void run() {
            if (this.timerTask.manager.isPlaying) {
                // Clamps only when a duration is known. With mDuration 180000 and offset 180500,
                // the tick reports 180000 instead.
                if (this.timerTask.manager.mCurrentOffset > this.timerTask.manager.mDuration && this.timerTask.manager.mDuration > 0L) {
                    this.timerTask.manager.mCurrentOffset = this.timerTask.manager.mDuration;
                }
                this.timerTask.manager.notifyUpdateProgressChange(this.timerTask.manager.mCurrentOffset, this.timerTask.manager.mDuration);
                // The increment comes after the report, so the first tick after a state update
                // shows the exact offset the device sent.
                this.timerTask.manager.mCurrentOffset = this.timerTask.manager.mCurrentOffset + 1000L;
            }
        }
    }

    /**
     * Static with an explicit manager reference; it carries the command and play id from the time
     * the command was sent.
     */
    static class RemoteControlCommandCallback implements TDAIAudio.ISendCommonContrlCmdCallback {
        final CurrentMusicManager manager;
        final int command;
        final String playId;

        RemoteControlCommandCallback(CurrentMusicManager currentMusicManager, int command, String playId) {
            this.manager = currentMusicManager;
            this.command = command;
            this.playId = playId;
        }

        @Override
        public void onResult(int error, String errorText) {
            // Logs the command and the raw error before the per-code messages below.
            LogUtil.log("CurrentMusicManager", "sendCommonControlCmd onResult() command => " + this.command + "error => " + error + ",errorText => " + errorText);
            // Codes 0 and 1000 to 1003 each get their own message; any other code is logged with
            // its number.
            if (error == 0) {
                LogUtil.d("CurrentMusicManager", "sendCommonControlCmd()--\u300bonResult \u6b63\u5e38\u63a5\u6536");
            } else if (error == 1000) {
                LogUtil.d("CurrentMusicManager", "sendCommonControlCmd()--\u300bonResult \u540e\u53f0\u7cfb\u7edf\u9519\u8bef");
            } else if (error == 1001) {
                LogUtil.d("CurrentMusicManager", "sendCommonControlCmd()--\u300bonResult \u8bbf\u95ee\u793e\u5e73\u540e\u53f0\u9519\u8bef");
            } else if (error == 1002) {
                LogUtil.d("CurrentMusicManager", "sendCommonControlCmd()--\u300bonResult Push\u5931\u8d25-\u8bbe\u5907\u79bb\u7ebf");
            } else if (error == 1003) {
                LogUtil.d("CurrentMusicManager", "sendCommonControlCmd()--\u300bonResult \u53c2\u6570\u9519\u8bef");
            } else {
                LogUtil.d("CurrentMusicManager", "sendCommonControlCmd()--\u300bonResult \u5176\u4ed6\u9519\u8bef" + error);
            }
            // Reads mPlayState at result time, so the state listeners get may differ from the one
            // that was sent.
            this.manager.notifyResultSendCommonChange(this.command, error, errorText, this.playId, this.manager.mPlayState);
        }
    }
}
