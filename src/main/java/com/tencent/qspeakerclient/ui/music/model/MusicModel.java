/*
 * Acts as the app-side model of a remote speaker's player. UI code calls it to send play, control,
 * like, offset, mode, loop and timer requests to the device, and the model turns the results back
 * into listener callbacks. Playback and like commands go through CurrentMusicManager, while
 * offset, mode, loop, timer and like reports go out as TDAppsdk data points addressed to
 * DevicesInfoHandler's current din. Events come in because the model subscribes itself to the
 * player timer in its constructor and to CurrentMusicManager in initialization(); each event is
 * fanned out to the matching CopyOnWriteArraySet of listeners. A shared CopyOnWriteArrayList cache
 * holds the playlist window around the current track: it is cleared on app-name, album or skill
 * changes, seeded with the current item, and grown at either end by asynchronous preloads, which
 * need a play state from injectMusicInfo or onPlayStateChange first.
 */
package com.tencent.qspeakerclient.ui.music.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.proto.VoicecloudSkills;
import com.tencent.qspeakerclient.ui.music.current.CurrentMusicManager;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implements both the IMusicModel API used by the UI and the CurrentMusicManager and timer
 * callback interfaces, so one instance both issues requests and receives their results; the cache
 * and every listener set belong to that instance, and instance() keeps it single.
 */
public class MusicModel implements CurrentMusicManager.IMusicInfoListener, CurrentMusicManager.OnClearListListener,
        CurrentMusicManager.OnPlayStateChangeListener, CurrentMusicManager.OnRemotePlayRequestListener, IMusicModel, IPlayerTimerHandler.OnTimerProgressChangeListener {
    /**
     * Volatile so the double-checked locking in instance() never hands another thread a reference
     * to a model whose constructor has not finished.
     */
    private static volatile IMusicModel INSTANCE;
    private static final String TAG = "QMusicModel";
    /**
     * Channel and lifetime values passed unchanged to every TDAppsdk.sendDataPointMsg call made
     * through sendDataPoint.
     */
    private static final int SEND_ASK_CHANNEL = 1;
    private static final int MSG_LIFE_TIME = 10;
    /**
     * Returned by findCacheForPosition when a playId is empty or not cached;
     * findPositionForCacheInfo treats it like any other negative index and returns null.
     */
    private static final int NOT_RESOURCE_POSITION = -1;
    private int mMusicType = 0;
    /**
     * Play list type forwarded by play(TXAIAudioPlayInfo) and loadMusicList; it starts at 1 and
     * changes only through injectMusicInfo.
     */
    private int mPlayListType = 1;
    /**
     * Skill type of the cache contents; loadMusicCache clears the cache when a different
     * preload-eligible type arrives, and onUpdatePlayInfoUI overwrites it from the app name.
     */
    private int mCurrentSkillType = 1;
    /**
     * App name seen on the last onUpdatePlayInfoUI; it starts empty, so the first update with a
     * non-empty app name clears the cache.
     */
    private String mCurrentSkillName = "";
    /**
     * playId whose cache index getCurrentPosition and onPreloadMusicResource report; set by the
     * two state-based play overloads and injectPlayId, not by play(int) or
     * play(TXAIAudioPlayInfo).
     */
    private String mCurrentPlayId;

    /**
     * Last item accepted by onUpdatePlayInfoUI, kept only so the next item's album can be compared
     * against it.
     */
    private TXAIAudioPlayInfo mTXAIAudioPlayInfo;
    /**
     * Play state that loadMusicList requires; filled by injectMusicInfo and onPlayStateChange, and
     * while it is null no preload is requested.
     */
    private TXAINewAudioPlayState mTXAIAudioPlayState;
    // 本地缓存资源.
    private List<TXAIAudioPlayInfo> mCacheResources = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write sets let a callback unregister itself during a notify loop without a
     * ConcurrentModificationException, and a listener added twice is still notified once.
     */
    private Set<IMusicModel.OnMusicCacheChangeListener> mOnMusicCacheChangeListenerSet = new CopyOnWriteArraySet<>();
    private Set<IMusicModel.OnStateChangeListener> mOnStateChangeListenerSet = new CopyOnWriteArraySet<>();
    private Set<IMusicModel.OnLikeChangeListener> mOnLikeChangeListenerSet = new CopyOnWriteArraySet<>();
    private Set<IMusicModel.OnPlayerContentChangeListener> mOnPlayerContentChangeListener = new CopyOnWriteArraySet<>();

    private Set<IMusicModel.OnMusicProgressChangeListener> mOnMusicProgressChangeListenerSet = new CopyOnWriteArraySet<>();
    private Set<IMusicModel.OnModeChangeListener> mOnModeChangeListenerSet = new CopyOnWriteArraySet<>();
    private Set<IMusicModel.OnLoopCountChangeListener> mOnLoopCountChangeListenerSet = new CopyOnWriteArraySet<>();
    private Set<IMusicModel.OnRemotePlayerModeListener> mOnRemotePlayerModeListenerSet = new CopyOnWriteArraySet<>();
    private Set<IMusicModel.OnTimerChangeListener> mOnTimerChangeListenerSet = new CopyOnWriteArraySet<>();
    private Set<IMusicModel.OnRemotePlayerRequestListener> mOnRemotePlayerRequestListenerSet = new CopyOnWriteArraySet<>();
    private Set<IMusicModel.OnRemoteCommandReceiveListener> mOnRemoteCommandReceiveListenerSet = new CopyOnWriteArraySet<>();

    private CurrentMusicManager mCurrentMusicManager;
    private IPlayerTimerHandler mPlayerTimerHandler;

    /**
     * Takes both collaborators from their singletons and subscribes to the timer at once; the
     * CurrentMusicManager subscriptions wait until initialization().
     */
    private MusicModel() {
        mCurrentMusicManager = CurrentMusicManager.instance();
        mPlayerTimerHandler = PlayerTimerHandler.instance();
        mPlayerTimerHandler.setOnTimerChangeListener(this);
    }

    /**
     * The unsynchronized first check serves the common case cheaply; the second check inside the
     * lock stops two threads that both saw null from each building a model.
     */
    public static IMusicModel instance() {
        if (INSTANCE == null) {
            synchronized (MusicModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MusicModel();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Reads the song straight from CurrentMusicManager, not from the local cache or
     * mTXAIAudioPlayInfo, and returns null only when there is no manager.
     */
    @Override
    public TXAIAudioPlayInfo obtainMusicInfo() {
        TXAIAudioPlayInfo result;

        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
            result = null;
        } else {
            result = mCurrentMusicManager.getSongInfo();
        }
        return result;
    }

    /**
     * Must run before the model can receive track, play-state, clear-list or remote-request
     * events; it does not touch the timer subscription made in the constructor.
     */
    @Override
    public void initialization() {
        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
        } else {
            mCurrentMusicManager.addOnMusicInfoListener(this);
            mCurrentMusicManager.addOnPlayStateChangeListener(this);
            mCurrentMusicManager.addOnClearListListener(this);
            mCurrentMusicManager.addOnRemotePlayRequestListenerSet(this);
        }
    }

    /**
     * Drops the track, play-state and clear-list subscriptions and sets the timer listener to
     * null; since only the constructor sets the timer listener, a later initialization() does not
     * bring timer callbacks back to this singleton.
     */
    @Override
    public void release() {
        if (mCurrentMusicManager == null) {
           LogUtil.log(TAG, "mCurrentMusicManager == null.");
        } else {
            mCurrentMusicManager.removeOnMusicInfoListener(this);
            mCurrentMusicManager.removeOnPlayStateChangeListener(this);
            mCurrentMusicManager.removeOnClearListListener(this);
        }

        if (mPlayerTimerHandler == null) {
            LogUtil.log(TAG, "mPlayerTimerHandler == null.");
        } else {
            mPlayerTimerHandler.setOnTimerChangeListener(null);
        }
    }

    /**
     * Plays by cache index; an index outside 0 to size-1, or an empty cache, yields null, and
     * play(TXAIAudioPlayInfo) then only logs.
     */
    @Override
    public void play(int index) {
        play(findPositionForCacheInfo(index));
    }

    @Override
    public void play(TXAIAudioPlayInfo info) {
        if (info == null) {
            LogUtil.log(TAG, "play() info == null.");
        } else if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
        } else {
            // The request carries the current mPlayListType, and the manager's offset is zeroed
            // straight after so progress restarts for the new item without sending an offset data
            // point.
            mCurrentMusicManager.requestRemoteMediaPlay(info, mPlayListType);
            mCurrentMusicManager.setCurrentOffset(0);
        }
    }

    /**
     * Sends only the play state; a null state is logged and nothing is requested or recorded.
     */
    @Override
    public void play(int playListType, TXAINewAudioPlayState info) {
        if (info == null) {
            LogUtil.log(TAG, "play() state == null.");
        } else {
            LogUtil.log(TAG, String.format("play(type=%s,state=%s).", playListType, info.toString()));
            if (mCurrentMusicManager == null) {
                LogUtil.log(TAG, "mCurrentMusicManager == null.");
            } else {
                // Recorded before the request so getCurrentPosition and later preload merges can
                // locate the new item before the device reports it.
                mCurrentPlayId = info.playID;
                mCurrentMusicManager.requestRemoteMediaPlay(playListType, info);
                mCurrentMusicManager.setCurrentOffset(0);
            }
        }
    }

    /**
     * Same as the state-only overload but also passes the item; a null info is not checked here,
     * only a null state stops the request.
     */
    @Override
    public void play(TXAIAudioPlayInfo info, int playListType,
                     TXAINewAudioPlayState state) {
        if (state == null) {
            LogUtil.log(TAG, "play() state == null.");
        } else {
            LogUtil.log(TAG, String.format("play(type=%s,state=%s).", playListType, state.toString()));
            if (mCurrentMusicManager == null) {
                LogUtil.log(TAG, "play() mCurrentMusicManager == null.");
            } else {
                mCurrentPlayId = state.playID;
                mCurrentMusicManager.requestRemoteMediaPlay(info, playListType, state);
                mCurrentMusicManager.setCurrentOffset(0);
            }
        }
    }

    /**
     * Command 0; a successful result comes back through onResultSendCommonControlCmd as state 1.
     */
    @Override
    public void start() {
        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
        } else {
            mCurrentMusicManager.requestRemoteControlCommand(0);
        }
    }

    /**
     * Command 1; its successful result becomes state 3 for the two streaming app names matched by
     * isLikeType and state 2 otherwise.
     */
    @Override
    public void pause() {
        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
        } else {
            mCurrentMusicManager.requestRemoteControlCommand(1);
        }
    }

    /**
     * Command 3; the offset is zeroed locally now, and a successful result resets progress again
     * through resetPlayerProgress.
     */
    @Override
    public void next() {
        LogUtil.log(TAG, "next().");

        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
        } else {
            mCurrentMusicManager.requestRemoteControlCommand(3);
            mCurrentMusicManager.setCurrentOffset(0);
        }
    }

    /**
     * Command 4; handled like next(), with the same local offset reset and the same progress reset
     * on success.
     */
    @Override
    public void prev() {
        LogUtil.log(TAG, "prev()");

        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
        } else {
            mCurrentMusicManager.requestRemoteControlCommand(4);
            mCurrentMusicManager.setCurrentOffset(0);
        }
    }

    /**
     * isLike=true sends command 6 and false sends 5; on success onResultSendCommonControlCmd turns
     * 5 into setKeep(true) and 6 into setKeep(false).
     */
    @Override
    public void setCurrentLike(boolean isLike) {
        int cmd;

        LogUtil.log(TAG, String.format("setCurrentLike(%s).", isLike));

        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
        } else {
            if (isLike) {
                // 取消收藏
                cmd = 6;
            } else {
                // 收藏
                cmd = 5;
            }

            mCurrentMusicManager.requestRemoteControlCommand(cmd);
        }
    }

    /**
     * Updates the cached flag, sends a like command for the given playId, and also reports the
     * choice as a JSON data point; unlike setCurrentLike it targets any playId, not only the
     * current one.
     */
    @Override
    public void setLike(String playId, boolean isLike) {
        LogUtil.log(TAG, String.format("setLike(playId=%s,isLike=%s).", playId, isLike));

        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
        } else {
            // Index lookup then fetch: an uncached playId gives -1, findPositionForCacheInfo(-1)
            // gives null, and only the local flag update is skipped, while both requests are still
            // sent.
            TXAIAudioPlayInfo info = findPositionForCacheInfo(findCacheForPosition(playId));

            // 修改缓存数据
            if (info == null) {
                LogUtil.log(TAG, "setLike() info == null.");
            } else {
                info.keeped = isLike;
            }

            int cmd;

            // Here isLike=true maps to 5 and false to 6.
            if (isLike) {
                cmd = 5;
            } else {
                cmd = 6;
            }

            mCurrentMusicManager.requestMediaLikeCommand(cmd, playId);

            // Gson writes the private fields of RemoteLikeBean by name, so the value is a JSON
            // object with keys isLike and playId, for example isLike true with playId p1.
            Gson gson = new Gson();
            RemoteLikeBean remoteLikeBean = new RemoteLikeBean();
            remoteLikeBean.playId = playId;
            remoteLikeBean.isLike = isLike;
            DataPoint dataPoint = new DataPoint();
            dataPoint.id = 100018;
            dataPoint.value = gson.toJson(remoteLikeBean);

            // Sent without ack; the outcome reaches MusicModelLikeSendCallback, not the like
            // listeners directly.
            sendDataPoint(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, false, new MusicModelLikeSendCallback(this));
        }
    }

    /**
     * The offset goes out as its decimal string, so 90000 becomes "90000", and the manager's local
     * offset is set right after the send is issued without waiting for the callback. The play,
     * next and prev methods zero the manager offset directly, so this is the only method that
     * reports an offset to the device.
     */
    @Override
    public void setCurrentOffset(long offset) {
        LogUtil.log(TAG, String.format("setCurrentOffset(%s).", offset));

        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100001;
        dataPoint.value = String.valueOf(offset);

        sendDataPoint(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, false, new MusicModelCurrentOffsetSendCallback(this));

        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
        } else {
            mCurrentMusicManager.setCurrentOffset(offset);
        }
    }

    /**
     * playMode is sent as a decimal string and nothing changes locally, so mode listeners hear of
     * a mode only through notifyPlayerModeStateChange.
     */
    @Override
    public void setPlayerMode(int playMode) {
        LogUtil.log(TAG, String.format("setPlayerMode(%s).", playMode));

        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100016;
        dataPoint.value = String.valueOf(playMode);

        sendDataPoint(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, false, new MusicModelPlayerModeSendCallback(this));
    }

    /**
     * Reads PlayerTimerHandler's singleton directly rather than the mPlayerTimerHandler field,
     * which refers to the same singleton.
     */
    @Override
    public boolean isStartPlayerStopTimer() {
        return PlayerTimerHandler.instance().isStartPlayerStopTimer();
    }

    /**
     * Reports the timer choice to the device and then mirrors it on the local timer, so the local
     * countdown starts even if the send later fails.
     */
    @Override
    public void setTimerType(int type) {
        LogUtil.log(TAG, String.format("setTimerType(%s).", type));

        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100011;
        // getTypeForTimerValue returns milliseconds and the division sends whole seconds: type 3
        // gives 1800000 ms and the value "1800", while types other than 2 to 5 send "0".
        dataPoint.value = String.valueOf(getTypeForTimerValue(type) / 1000);

        sendDataPoint(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, false, new MusicModelTimerTypeSendCallback(this));

        // 更新本地时间
        startTimeType(type);
    }

    @Override
    public void updateTimerProgress(int numb) {
        PlayerTimerHandler.instance().setTimerProgress(numb);
    }

    /**
     * Type 1 stops the local timer and types 2 to 5 start it for 15, 30, 45 or 60 minutes in
     * milliseconds, matching getTypeForTimerValue; any other type leaves the timer untouched.
     */
    @Override
    public void startTimeType(int type) {
        if (type == 1) {
            PlayerTimerHandler.instance().stop();
        } else if (type == 2) {
            PlayerTimerHandler.instance().start(15 * 60 * 1000);
        } else if (type == 3) {
            PlayerTimerHandler.instance().start(30 * 60 * 1000);
        } else if (type == 4) {
            PlayerTimerHandler.instance().start(45 * 60 * 1000);
        } else if (type == 5) {
            PlayerTimerHandler.instance().start(60 * 60 * 1000);
        }
    }

    /**
     * The count is sent as a decimal string; loop listeners are only told through
     * notifyLoopCountChange, which turns an unparsable value into 0.
     */
    @Override
    public void setPlayerLoop(int count) {
        LogUtil.log(TAG, String.format("setPlayerLoop(%s).", count));

        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100013;
        dataPoint.value = String.valueOf(count);

        sendDataPoint(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, false, new MusicModelPlayerLoopSendCallback(this));
    }

    /**
     * Supplies the play list type and play state that loadMusicList forwards to the manager;
     * without a state, preloads are skipped until onPlayStateChange provides one.
     */
    @Override
    public void injectMusicInfo(int type, TXAINewAudioPlayState state) {
        mPlayListType = type;
        mTXAIAudioPlayState = state;
    }

    /**
     * Sets only the id used to locate the current item in the cache; no request is sent.
     */
    @Override
    public void injectPlayId(String playId) {
        mCurrentPlayId = playId;
    }

    /**
     * Clears the cache in place without notifying cache listeners.
     */
    @Override
    public void clearMusicCache() {
        clearPlayCache();
    }

    /**
     * Seeds the cache for a preload-eligible skill and starts preloads in the directions where the
     * item sits at an edge of the cache.
     */
    @Override
    public void loadMusicCache(int skillType, TXAIAudioPlayInfo info) {
        if (mCacheResources == null) {
            mCacheResources = new CopyOnWriteArrayList<>();
        }
        // Skill types 2 and 4 return before the cache or mCurrentSkillType is touched, so the next
        // eligible type is compared against the last eligible one.
        if (info == null) {
            LogUtil.log(TAG, "initMusicCache() info == null.");
        } else if (!isPreloadResourceType(skillType)) {
            LogUtil.log(TAG, "loadMusicCache() !isPreloadResourceType(skillType) skillType:" + skillType);
        } else {
            // 如果播放技能切换的变化，首先清空缓存数据
            if (skillType != mCurrentSkillType) {
                // After a skill change the cache restarts with only this item, so the position
                // sent to listeners is 0.
                clearPlayCache();
                mCacheResources.add(info);
                int position = findCacheForPosition(info.playId);
                notifyMusicCacheChange(mCacheResources, position);
            } else if (mCacheResources.isEmpty()) {
                // Same skill and empty cache: the item is seeded with no cache notification; if
                // the cache already holds other items and not this one, it is not added.
                mCacheResources.add(info);
            }

            // 是否是预加载
            boolean isUpPreload = isUpPreload(info);
            // Direction follows the item's index: index 0 fetches earlier items, the last index
            // fetches later ones, and a one-item cache [A] with info A does both; an item absent
            // from a non-empty cache has index -1 and triggers neither.
            boolean isDownPreload = isDownPreload(info);
            String playId = info.playId;

            // 向上加载
            if (isUpPreload) {
                LogUtil.log(TAG, "向上预加载.");
                loadMusicList(playId, true);
            }

            // 向下加载
            if (isDownPreload) {
                LogUtil.log(TAG, "向下预加载.");
                loadMusicList(playId, false);
            }

            // 更新当前技能类型
            mCurrentSkillType = skillType;
        }
    }

    /**
     * Unlike loadMusicCache, ignores the skill type and never clears; it seeds an empty cache,
     * starts the same index-based preloads, then notifies listeners with the cache as it stands,
     * before the asynchronous preload results arrive and notify again.
     */
    @Override
    public void loadCurrentMusicCache(int skillType, TXAIAudioPlayInfo info) {
        if (info == null) {
            LogUtil.log(TAG, "loadOldMusicCache() info == null.");
        } else {
            if (mCacheResources == null) {
                mCacheResources = new CopyOnWriteArrayList<>();
            }

            if (mCacheResources.isEmpty()) {
                mCacheResources.add(info);
            }

            // 是否是预加载
            boolean isUpPreload = isUpPreload(info);
            boolean isDownPreload = isDownPreload(info);
            String playId = info.playId;

            // 向上加载
            if (isUpPreload) {
                loadMusicList(playId, true);
            }

            // 向下加载
            if (isDownPreload) {
                loadMusicList(playId, false);
            }

            int position = findCacheForPosition(info.playId);
            notifyMusicCacheChange(mCacheResources, position);
        }
    }

    /**
     * Types 2 and 4 are the codes getSkillType gives the traditional radio and live voice app
     * names; every other type is eligible for preloading.
     */
    private boolean isPreloadResourceType(int skillType) {
        boolean result = false;

        // 不需预加载的技能类型
        if (skillType != 4 && skillType != 2) {
            result = true;
        } else {
            LogUtil.log(TAG, "Don't need to load up.");
        }

        return result;
    }

    /**
     * Only asks the manager to pull the player state; nothing is returned here and no listener is
     * called from this method.
     */
    @Override
    public void updatePlayerState() {
        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
        } else {
            mCurrentMusicManager.pullPlayerState();
        }
    }

    /**
     * Returns 0 when there is no manager, otherwise the manager's duration as is.
     */
    @Override
    public long getCurrentDuration() {
        long result;

        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
            result = 0;
        } else {
            result = mCurrentMusicManager.getDuration();
        }

        return result;
    }

    /**
     * Parses the item's extendBuf as a MusicExt protocol buffer and returns its lyrics.
     */
    @Override
    public String getCurrentLyrics(TXAIAudioPlayInfo info) {
        String result = "";
        VoicecloudSkills.MusicExt musicExt = null;

        // A null info throws inside this try as well, so it ends like unparsable bytes, with an
        // empty string.
        try {
            musicExt = VoicecloudSkills.MusicExt.parseFrom(info.extendBuf);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (musicExt == null) {
            result = "";
        } else {
            result = musicExt.getMusicLyrics();
        }

        return  result;
    }

    /**
     * Returns the live cache list, not a copy; iteration sees a snapshot because it is
     * copy-on-write, but changes made by the caller alter the model's cache.
     */
    @Override
    public List<TXAIAudioPlayInfo> obtainCacheMusic() {
        return mCacheResources;
    }

    /**
     * -1 when mCurrentPlayId is empty or its item has not been cached yet.
     */
    @Override
    public int getCurrentPosition() {
        return findCacheForPosition(mCurrentPlayId);
    }

    /**
     * Returns the getSkillType code for the name, so an unknown or empty name gives 1.
     */
    @Override
    public int getStateForSkillName(String skillName) {
        return getSkillType(skillName);
    }

    /**
     * Fetches items before the first cached entry; with an empty cache there is no anchor and
     * nothing is requested.
     */
    @Override
    public void preloadUpForMusicList(int skillType) {
        if (!isPreloadResourceType(skillType)) {
            LogUtil.log(TAG, "preloadUpForMusicList() !isPreloadResourceType(skillType) skillType:" + skillType);
        } else {
            int startIndex = 0;
            TXAIAudioPlayInfo startInfo = findPositionForCacheInfo(startIndex);

            if (startInfo == null) {
                LogUtil.log(TAG, "preloadUpForMusicList() startInfo == null.");
            } else {
                loadMusicList(startInfo.playId, true);
            }
        }
    }

    /**
     * Anchors on the last entry; an empty cache makes startIndex -1, the lookup returns null, and
     * no request is made.
     */
    @Override
    public void preloadDownForMusicList(int skillType) {
        if (!isPreloadResourceType(skillType)) {
            LogUtil.log(TAG, "preloadDownForMusicList() !isPreloadResourceType(skillType) skillType:" + skillType);
        } else {
            int startIndex = getCacheResourcesSize() - 1;
            TXAIAudioPlayInfo startInfo = findPositionForCacheInfo(startIndex);

            if (startInfo == null) {
                LogUtil.log(TAG, "preloadUpForMusicList() startInfo == null.");
            } else {
                loadMusicList(startInfo.playId, false);
            }
        }
    }

    /**
     * May be null until a play overload or injectPlayId has run.
     */
    @Override
    public String getCurrentPlayId() {
        return mCurrentPlayId;
    }

    @Override
    public void queryLikeState() {
    }

    /**
     * Queries carry no value and are sent with needAck true; each reply is handled by its own
     * callback object.
     */
    @Override
    public void queryTimerStopState() {
        LogUtil.log(TAG, "queryLikeState()");

        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100012;
        sendDataPoint(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint , true,new MusicModelTimerStopStateQueryCallback(this));
    }

    /**
     * Uses the same data point id as queryPlayerStatus; only the callback object that handles the
     * reply differs.
     */
    @Override
    public void queryModeState() {
        LogUtil.log(TAG, "queryModeState().");

        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100015;
        sendDataPoint(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, true,new MusicModelModeStateQueryCallback(this));
    }

    @Override
    public void queryLoopState() {
        LogUtil.log(TAG, "queryLoopState().");

        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100014;
        sendDataPoint(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, true,new MusicModelLoopStateQueryCallback(this));
    }

    /**
     * Same id as queryModeState, with MusicModelPlayerStatusQueryCallback handling the reply.
     */
    @Override
    public void queryPlayerStatus() {
        LogUtil.log(TAG, "queryPlayerState().");

        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100015;
        sendDataPoint(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, true,new MusicModelPlayerStatusQueryCallback(this));
    }

    /**
     * A Gson parse failure is swallowed and listeners still receive null, so onRemotePlayerMode
     * implementations must accept a null mode; an empty or null string notifies nobody.
     */
    final void notifyPlayerState(String json) {
        if (TextUtils.isEmpty(json)) {
            LogUtil.log(TAG, "TextUtils.isEmpty(json).");
        } else if (mOnRemotePlayerModeListenerSet == null) {
            LogUtil.log(TAG, "mOnRemotePlayerModeListenerSet == null.");
        } else {
            RemotePlayerMode remotePlayerMode = null;
            Gson gson = new Gson();

            try {
                remotePlayerMode = gson.fromJson(json, RemotePlayerMode.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        for (IMusicModel.OnRemotePlayerModeListener listener : mOnRemotePlayerModeListenerSet) {
                listener.onRemotePlayerMode(remotePlayerMode);
        }
        }
    }

    /**
     * Every register and unregister pair delegates to the two generic helpers, so null listeners
     * are ignored and duplicates collapse.
     */
    @Override
    public void registerOnMusicCacheChangeListener(
            IMusicModel.OnMusicCacheChangeListener listener) {
        registerActionListener(mOnMusicCacheChangeListenerSet, listener);
    }

    @Override
    public void unregisterOnMusicCacheChangeListener(
            IMusicModel.OnMusicCacheChangeListener listener) {
        unregisterActionListener(mOnMusicCacheChangeListenerSet, listener);
    }

    @Override
    public void registerOnStateChangeListener(IMusicModel.OnStateChangeListener listener) {
        registerActionListener(mOnStateChangeListenerSet, listener);
    }

    @Override
    public void unregisterOnStateChangeListener(IMusicModel.OnStateChangeListener listener) {
        unregisterActionListener(mOnStateChangeListenerSet, listener);
    }

    @Override
    public void registerOnLikeChangeListener(IMusicModel.OnLikeChangeListener listener) {
        registerActionListener(mOnLikeChangeListenerSet, listener);
    }

    @Override
    public void unregisterOnLikeChangeListener(IMusicModel.OnLikeChangeListener listener) {
        unregisterActionListener(mOnLikeChangeListenerSet, listener);
    }

    @Override
    public void registerOnPlayerContentChangeListener(IMusicModel.OnPlayerContentChangeListener listener) {
        registerActionListener(mOnPlayerContentChangeListener, listener);
    }

    @Override
    public void unregisterOnPlayerContentChangeListener(IMusicModel.OnPlayerContentChangeListener listener) {
        unregisterActionListener(mOnPlayerContentChangeListener, listener);
    }

    @Override
    public void registerOnMusicProgressChangeListener(
            IMusicModel.OnMusicProgressChangeListener listener) {
        registerActionListener(mOnMusicProgressChangeListenerSet, listener);
    }

    @Override
    public void unregisterOnMusicProgressChangeListener(
            IMusicModel.OnMusicProgressChangeListener listener) {
        unregisterActionListener(mOnMusicProgressChangeListenerSet, listener);
    }

    @Override
    public void registerOnModeChangeListener(IMusicModel.OnModeChangeListener listener) {
        registerActionListener(mOnModeChangeListenerSet, listener);
    }

    @Override
    public void unregisterOnModeChangeListener(IMusicModel.OnModeChangeListener listener) {
        unregisterActionListener(mOnModeChangeListenerSet, listener);
    }

    @Override
    public void registerOnLoopCountChangeListener(IMusicModel.OnLoopCountChangeListener listener) {
        registerActionListener(mOnLoopCountChangeListenerSet, listener);
    }

    @Override
    public void unregisterOnLoopCountChangeListener(IMusicModel.OnLoopCountChangeListener listener) {
        unregisterActionListener(mOnLoopCountChangeListenerSet, listener);
    }

    @Override
    public void registerOnTimerChangeListener(IMusicModel.OnTimerChangeListener listener) {
        registerActionListener(mOnTimerChangeListenerSet, listener);
    }

    @Override
    public void unregisterOnTimerChangeListener(IMusicModel.OnTimerChangeListener listener) {
        unregisterActionListener(mOnTimerChangeListenerSet, listener);
    }

    @Override
    public void registerOnRemotePlayerModeListener(IMusicModel.OnRemotePlayerModeListener listener) {
        registerActionListener(mOnRemotePlayerModeListenerSet, listener);
    }

    @Override
    public void unregisterOnRemotePlayerModeListener(IMusicModel.OnRemotePlayerModeListener listener) {
        unregisterActionListener(mOnRemotePlayerModeListenerSet, listener);
    }

    @Override
    public void registerOnRemotePlayerRequestListener(IMusicModel.OnRemotePlayerRequestListener listener) {
        registerActionListener(mOnRemotePlayerRequestListenerSet, listener);
    }

    @Override
    public void unregisterOnRemotePlayerRequestListener(IMusicModel.OnRemotePlayerRequestListener listener) {
        unregisterActionListener(mOnRemotePlayerRequestListenerSet, listener);
    }

    @Override
    public void registerOnRemoteCommandReceiveListener(IMusicModel.OnRemoteCommandReceiveListener listener) {
        registerActionListener(mOnRemoteCommandReceiveListenerSet, listener);
    }

    @Override
    public void unregisterOnRemoteCommandReceiveListener(IMusicModel.OnRemoteCommandReceiveListener listener) {
        unregisterActionListener(mOnRemoteCommandReceiveListenerSet, listener);
    }

    /**
     * Called by CurrentMusicManager for each new track. The cache is cleared when the app name
     * differs from the last one, or when PlayIdUtils.equalsAlbum says the new playId is in another
     * album than the previous item; the track is then appended if absent. isContentChange is true
     * when either clear happened or the track was new, so a repeat of a cached track in the same
     * album reports false.
     */
    @Override
    public void onUpdatePlayInfoUI(TXAIAudioPlayInfo playInfo) {
        boolean isContentChange = false;

        if (playInfo == null) {
            LogUtil.log(TAG, "updatePlayInfoUI() playInfo == null.");
        } else {
            LogUtil.log(TAG, String.format("updatePlayInfoUI(%s).", playInfo.toString()));

            if (mCurrentMusicManager == null) {
                LogUtil.log(TAG, "updatePlayInfoUI() mCurrentMusicManager == null.");
            } else {
                String currentSkillName = mCurrentMusicManager.getAppName();
                int skillType = getSkillType(currentSkillName);

                // TextUtils.equals treats null and "" as different, so a null app name after a
                // non-empty one, or on the first call, also clears.
                if (!TextUtils.equals(mCurrentSkillName, currentSkillName)) {
                    // 切换模式.
                    clearPlayCache();
                    isContentChange = true;
                }

                // Skipped for the very first track, when there is no previous item to compare.
                if (mTXAIAudioPlayInfo != null) {
                    if (!PlayIdUtils.equalsAlbum(playInfo.playId, mTXAIAudioPlayInfo.playId)) {
                        LogUtil.log(TAG, "album id change(专辑不一样,正在清空缓存数据).");
                        clearPlayCache();
                        isContentChange = true;
                    }
                }

                // 每次缓存都添加当前资源
                int currentResource = findCacheForPosition(playInfo.playId);

                // 已有的播放资源不需要添加
                if (currentResource == NOT_RESOURCE_POSITION) {
                    // Appended at the end rather than placed by order, so a track outside the
                    // preloaded window lands after the last cached item.
                    mCacheResources.add(playInfo);
                    isContentChange = true;
                } else {
                    // do nothing.
                }

                // 最后更新技能类型
                mCurrentSkillType = skillType;
                // The previous name and item must stay in place until the comparisons above are
                // done, which is why these assignments come last.
                mCurrentSkillName = mCurrentMusicManager.getAppName();
                mTXAIAudioPlayInfo = playInfo;

                notifyPlayerContentChange(isContentChange, skillType, playInfo);
            }
        }
    }

    /**
     * Receives the outcome of each control command sent through CurrentMusicManager and translates
     * it into state, progress or keep updates.
     */
    @Override
    public void onResultSendCommonControlCmd(int cmd, int error, String errorMsg, String playId, TXAINewAudioPlayState info) {
        LogUtil.log(TAG, String.format("onResultSendCommonControlCmd(cmd=%s, error=%s, errorText=%s, playId=%s.)",
                cmd, error, errorMsg, playId));

        // A non-zero error is only logged: no state change and no onRemoteCommandReceiveFinish, so
        // listeners waiting for a finish cannot count on it arriving.
        if (error != 0) {
            LogUtil.log(TAG, String.format("onResultSendCommonControlCmd() error != 0. playId=%s,错误码:%s,错误结果:%s.",
                    playId, error, errorMsg));
        } else {
            // 0 gives state 1, 2 gives state 3, 1 gives 2 or 3 depending on the app name, 3 and 4
            // reset progress, 5 and 6 set the keep flag, and 7 to 10 are only logged.
            if (cmd == 0) {
                notifyStateChange(1);
            } else if (cmd == 1) {
                // 电台需要单独处理，传统电台，直播电台
                if (info == null) {
                    // Without a state there is no app name to check, so state 2 is used.
                    notifyStateChange(2);
                } else if (isLikeType(info.appName)) {
                    notifyStateChange(3);
                } else {
                    notifyStateChange(2);
                }
            } else if (cmd == 2) {
                notifyStateChange(3);
            } else if (cmd == 3) {
                // 手动清空进度条.
                resetPlayerProgress();
            } else if (cmd == 4) {
                // 手动清空进度条.
                resetPlayerProgress();
            } else if (cmd == 5) {
                updateCurrentKeep(true);
            } else if (cmd == 6) {
                updateCurrentKeep(false);
            } else if (cmd == 7) {
                LogUtil.log(TAG, "onResultSendCommonControlCmd() cmd == COMMON_CMD.COMMON_CMD_REPORT_STATE.");
            } else if (cmd == 9) {
                LogUtil.log(TAG, "onResultSendCommonControlCmd() cmd == COMMON_CMD.COMMON_CMD_PLAYMODE_LOOP.");
            } else if (cmd == 8) {
                LogUtil.log(TAG, "onResultSendCommonControlCmd() cmd == COMMON_CMD.COMMON_CMD_PLAYMODE_RANDOM.");
            } else if (cmd == 10) {
                LogUtil.log(TAG, "onResultSendCommonControlCmd() cmd == COMMON_CMD.COMMON_CMD_PLAYMODE_ORDER.");
            }

            // 通知命令执行完毕
            notifyCommandReceiveFinish(cmd);
        }
    }

    /**
     * Substring match, unlike getSkillType's exact match, so any app name that contains either
     * streaming label counts; empty or null gives false.
     */
    private boolean isLikeType(String appName) {
        boolean result = false;

        if (TextUtils.isEmpty(appName)) {
            LogUtil.log(TAG, "isLikeType() TextUtils.isEmpty(appName).");
        } else if (appName.contains("流媒体-语音直播")) {
            result = true;
        } else if (appName.contains("流媒体-传统电台")) {
            result = true;
        }

        return result;
    }

    /**
     * Values 1 to 3 pass through unchanged; every other value, including 0 or negatives, is
     * reported as 4.
     */
    @Override
    public void onToggleMusicPlayState(int playState) {
        LogUtil.log(TAG, String.format("toggleMusicPlayState(%s).", playState));

        if (playState == 1) {
            notifyStateChange(1);
        } else if (playState == 2) {
            notifyStateChange(2);
        } else if (playState == 3) {
            notifyStateChange(3);
        } else {
            notifyStateChange(4);
        }
    }

    /**
     * Only logs; mode listeners are not notified from here.
     */
    @Override
    public void onUpdatePlayModeUI(int playMode) {
        LogUtil.log(TAG, String.format("updatePlayModeUI(playMode=%s).", playMode));
    }

    @Override
    public void onUpdateProgress(long currentProgress, long duration) {
        notifyMusicProgressChange(currentProgress, duration);
    }

    /**
     * Empties the shared list in place, so anyone holding it from obtainCacheMusic sees it empty;
     * no listener is notified here, so each caller decides whether to notify.
     */
    private void clearPlayCache() {
        if (mCacheResources == null) {
            LogUtil.log(TAG, "clearMusicCache() mCacheResources == null.");
            mCacheResources = new CopyOnWriteArrayList<>();
        } else {
            LogUtil.log(TAG, "clearPlayCache().", new Exception());
            mCacheResources.clear();
        }
    }

    /**
     * A null or non-numeric mode falls back to 1, so "x" notifies 1 while "3" notifies 3.
     */
    final void notifyPlayerModeStateChange(String mode) {
        if (mOnModeChangeListenerSet == null) {
            LogUtil.log(TAG, "mOnModeChangeListenerSet == null.");
        } else {
            int modeType;

            try {
                modeType = Integer.parseInt(mode);
            } catch (Exception e) {
                e.printStackTrace();
                modeType = 1;
            }

            for (IMusicModel.OnModeChangeListener listener : mOnModeChangeListenerSet) {
                listener.onModeChange(modeType);
            }
        }
    }

    final void notifyTimerTypeChange(int type) {
        if (mOnTimerChangeListenerSet == null) {
            LogUtil.log(TAG, "mOnTimerChangeListenerSet == null.");
        } else {
            for (IMusicModel.OnTimerChangeListener listener : mOnTimerChangeListenerSet) {
                listener.onTimerTypeChange(type);
            }
        }
    }

    private void notifyTimerProgressChange(int progress) {
        if (mOnTimerChangeListenerSet == null) {
            LogUtil.log(TAG, "mOnTimerChangeListenerSet == null.");
        } else {
            for (IMusicModel.OnTimerChangeListener listener : mOnTimerChangeListenerSet) {
                listener.onTimerProgressChange(progress);
            }
        }
    }

    final void notifyTimerStateChange(int state) {
        if (mOnTimerChangeListenerSet == null) {
            LogUtil.log(TAG, "mOnTimerChangeListenerSet == null.");
        } else {
            for (IMusicModel.OnTimerChangeListener listener : mOnTimerChangeListenerSet) {
                listener.onTimerStateChange(state);
            }
        }
    }

    /**
     * A null or non-numeric loop value is reported to listeners as 0.
     */
    final void notifyLoopCountChange(String loop) {
        if (mOnLoopCountChangeListenerSet == null) {
            LogUtil.log(TAG, "mOnLoopCountChangeListenerSet == null.");
        } else {
            int loopCount;

            try {
                loopCount = Integer.parseInt(loop);
            } catch (Exception e) {
                e.printStackTrace();
                loopCount = 0;
            }

            for (IMusicModel.OnLoopCountChangeListener listener : mOnLoopCountChangeListenerSet) {
                listener.onLoopChange(loopCount);
            }
        }
    }

    /**
     * Called only for successful commands, after their state, progress or keep handling has run.
     */
    private void notifyCommandReceiveFinish(int cmdType) {
        if (mOnRemoteCommandReceiveListenerSet == null) {
            LogUtil.log(TAG, "notifyCommandReceiveFinish() mOnRemoteCommandReceiveListenerSet == null.");
        } else {
            for (IMusicModel.OnRemoteCommandReceiveListener listener : mOnRemoteCommandReceiveListenerSet) {
                listener.onRemoteCommandReceiveFinish(cmdType);
            }
        }
    }

    /**
     * Only the first data point is read and further entries are ignored; a null or empty array
     * yields "".
     */
    final String getDataPointForValue(DataPoint[] dataPoints) {
        String result;

        if (dataPoints == null || dataPoints.length == 0) {
            LogUtil.log(TAG, "dataPoints == null || dataPoints.length == 0.");
            result = "";
        } else {
            result = dataPoints[0].value;
        }

        return result;
    }

    /**
     * Bounds-checked get: null for an empty cache, for a negative index such as -1 from
     * findCacheForPosition, or for an index at or past the size.
     */
    private TXAIAudioPlayInfo findPositionForCacheInfo(int position) {
        TXAIAudioPlayInfo result = null;

        if (mCacheResources == null || mCacheResources.isEmpty()) {
            LogUtil.log(TAG, "findPositionForCacheInfo() mCacheResources == null || mCacheResources.isEmpty().");
        } else if (position >= mCacheResources.size()) {
            LogUtil.log(TAG, "findPositionForCacheInfo() position >= mCacheResources.size().");
        } else if (position < 0) {
            LogUtil.log(TAG, "findPositionForCacheInfo() position < 0.");
        } else {
            result = mCacheResources.get(position);
        }

        return result;
    }

    private int getCacheResourcesSize() {
        int result;

        if (mCacheResources == null || mCacheResources.isEmpty()) {
            LogUtil.log(TAG, "getCacheInfosSize() mCacheResources == null || mCacheResources.isEmpty().");
            result = 0;
        } else {
            result = mCacheResources.size();
        }

        return result;
    }

    /**
     * True when the item sits at index 0 or the cache is empty; with a one-item cache holding this
     * item, both this and isDownPreload are true.
     */
    private boolean isUpPreload(TXAIAudioPlayInfo info) {
        boolean result = false;

        if (info == null) {
            LogUtil.log(TAG, "isUpPreload() info == null.");
        } else if (findCacheForPosition(info.playId) == 0 || mCacheResources.size() == 0) {
            result = true;
        }

        return result;
    }

    /**
     * Compares the item's index to size-1; with an empty cache both sides are -1, so an empty
     * cache also counts as at the end.
     */
    private boolean isDownPreload(TXAIAudioPlayInfo info) {
        boolean result = false;

        if (info == null) {
            LogUtil.log(TAG, "isDownPreload() info == null.");
        } else if (findCacheForPosition(info.playId) == mCacheResources.size() - 1) {
            result = true;
        }

        return result;
    }

    /**
     * Every data point goes out with lifetime MSG_LIFE_TIME and channel SEND_ASK_CHANNEL; the
     * outcome arrives only through the callback.
     */
    private void sendDataPoint(long din, DataPoint dataPoint, boolean needAck, TDAppsdk.IDataPointSendCallback callback) {
        LogUtil.log(TAG, String.format("sendNotAckDataPoint(din=%s).", din));
        TDAppsdk.sendDataPointMsg(din, dataPoint, needAck, MSG_LIFE_TIME, SEND_ASK_CHANNEL, callback);
    }

    /**
     * No-op defaults for both callback methods, so a subclass overrides only the one it needs; as
     * an inner class it holds a reference to this model.
     */
    abstract class DataPointCallback implements TDAppsdk.IDataPointSendCallback {
        @Override
        public void onAck(long l, long l1, DataPoint[] dataPoints) {}

        @Override
        public void onComplete(long l, int i) {}
    }

    // 根据技能名称获取技能类型，未匹配的名称按音乐处理.
    private int getSkillType(String skillName) {
        // Names are matched exactly and case-sensitively; the first group of names keeps 1, three
        // names share 3, and each other recognized name has its own code among 2 and 4 to 8.
        int result = 1;

        if (TextUtils.isEmpty(skillName)) {
            // do noting.
        } else if (TextUtils.equals(skillName, "流媒体-音乐")) {
            // do noting.
        } else if (TextUtils.equals(skillName, "点播")) {
            // do noting.
        } else if (TextUtils.equals(skillName, "音乐")) {
            // do noting.
        } else if (TextUtils.equals(skillName, "我的歌单")) {
            // do noting.
        } else if (TextUtils.equals(skillName, "miniapp-music")) {
            // do noting.
        } else if (TextUtils.equals(skillName, "寓言故事")) {
            // do noting.
        } else if (TextUtils.equals(skillName, "诗词国学")) {
            // do noting.
        } else if (TextUtils.equals(skillName, "儿童百科")) {
            // do noting.
        } else if (TextUtils.equals(skillName, "英语学习")) {
            // do noting.
        } else if (TextUtils.equals(skillName, "流媒体-热门节目")) {
            result = 3;
        } else if (TextUtils.equals(skillName, "企鹅FM相声评书")) {
            result = 3;
        } else if(TextUtils.equals(skillName, "流媒体-传统电台")) {
            result = 2;
        } else if (TextUtils.equals(skillName, "流媒体-语音直播")) {
            result = 4;
        } else if (TextUtils.equals(skillName, "流媒体-睡前故事")) {
            result = 5;
        } else if (TextUtils.equals(skillName, "互动-笑话")) {
            result = 6;
        } else if (TextUtils.equals(skillName, "动态资讯-新闻")) {
            result = 7;
        } else if (TextUtils.equals(skillName, "FM小说")) {
            result = 8;
        } else if (TextUtils.equals(skillName, "FM_H5")) {
            result = 3;
        }

        return result;
    }

    /**
     * A null listener is ignored, and adding one already present leaves the set unchanged.
     */
    private <T> void registerActionListener(Set<T> set, T t) {
        Set<T> result = set;

        if (result == null) {
            result = new CopyOnWriteArraySet<>();
        }

        if (t == null) {
            LogUtil.log(TAG, "registerActionListener() listener == null.");
        } else {
            result.add(t);
        }
    }

    /**
     * Removing a listener that was never registered is a no-op.
     */
    private <T> void unregisterActionListener(Set<T> set, T t) {
        if (set == null) {
            LogUtil.log(TAG, "unregisterActionListener() listenerSet == null.");
        } else if (t == null) {
            LogUtil.log(TAG, "unregisterActionListener() listener == null.");
        } else {
            set.remove(t);
        }
    }

    /**
     * Asynchronous: the manager later calls a LoadMusicResourceCallback that remembers the anchor
     * playId and direction, and the merge happens in onPreloadMusicResource.
     */
    private void loadMusicList(String playId, boolean isUpPreload) {
        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "loadMusicList() mCurrentMusicManager == null.");
        } else if (mTXAIAudioPlayState == null) {
            LogUtil.log(TAG, "loadMusicList() mTXAIAudioPlayState == null.");
        } else {
            LogUtil.log(TAG, String.format("loadMusicList(mPlayListType=%s," +
                    "preloadPlayId=%s,isUpPreload=%s," +
                    "mTXAIAudioPlayState=%s).", mPlayListType, playId, isUpPreload, mTXAIAudioPlayState.toString()));
            LoadMusicResourceCallback loadMusicResourceCallback = new LoadMusicResourceCallback(playId, isUpPreload);
            mCurrentMusicManager.loadMusicList(mPlayListType, playId, mTXAIAudioPlayState, isUpPreload, loadMusicResourceCallback);
        }
    }

    /**
     * Listeners receive the live cache list itself together with the current item's index, which
     * may be -1.
     */
    private void notifyMusicCacheChange(List<TXAIAudioPlayInfo> cacheResources, int playingPosition) {
        if (mOnMusicCacheChangeListenerSet == null) {
            LogUtil.log(TAG, "mOnMusicCacheChangeListenerSet == null.");
        } else {
            for (IMusicModel.OnMusicCacheChangeListener listener : mOnMusicCacheChangeListenerSet) {
                listener.onMusicCacheChange(cacheResources, playingPosition);
            }
        }
    }

    private void notifyMusicPreloadError(int errorCode) {
        if (mOnMusicCacheChangeListenerSet == null) {
            LogUtil.log(TAG, "notifyMusicPreloadError() mOnMusicCacheChangeListenerSet == null.");
        } else {
            for (IMusicModel.OnMusicCacheChangeListener listener : mOnMusicCacheChangeListenerSet) {
                listener.onMusicPreloadError(errorCode);
            }
        }
    }

    /**
     * Delivers the codes 1 to 4 produced by onResultSendCommonControlCmd and
     * onToggleMusicPlayState.
     */
    private void notifyStateChange(int state) {
        if (mOnStateChangeListenerSet == null) {
            LogUtil.log(TAG, "mOnStateChangeListenerSet == null.");
        } else {
            for (IMusicModel.OnStateChangeListener listener : mOnStateChangeListenerSet) {
                listener.onStateChange(state);
            }
        }
    }

    private void notifyLikeChange(String playId, boolean isLike) {
        if (mOnLikeChangeListenerSet == null) {
            LogUtil.log(TAG, "mOnLikeChangeListenerSet == null.");
        } else {
            for (IMusicModel.OnLikeChangeListener listener : mOnLikeChangeListenerSet) {
                listener.onLikeChange(playId, isLike);
            }
        }
    }

    private void notifyPlayerContentChange(boolean isContentChange, int skillType, TXAIAudioPlayInfo info) {
        if (mOnPlayerContentChangeListener == null) {
            LogUtil.log(TAG, "mOnPlayerContentChangeListener == null.");
        } else {
            for (IMusicModel.OnPlayerContentChangeListener listener : mOnPlayerContentChangeListener) {
                listener.onPlayerContentChange(isContentChange, skillType, info);
            }
        }
    }

    private void notifyMusicProgressChange(long currentProgress, long duration) {
        if (mOnMusicProgressChangeListenerSet == null) {
            LogUtil.log(TAG, "mOnMusicProgressChangeListenerSet == null.");
        } else {
            for (IMusicModel.OnMusicProgressChangeListener listener : mOnMusicProgressChangeListenerSet) {
                listener.onMusicProgressChange(currentProgress, duration);
            }
        }
    }

    /**
     * Marks the manager as not playing and zeroes its offset after a successful next or previous
     * command.
     */
    private void resetPlayerProgress() {
        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
        } else {
            mCurrentMusicManager.setIsPlaying(false);
            mCurrentMusicManager.setCurrentOffset(0);
        }
    }

    /**
     * Sets the manager's keep flag after a successful like or unlike command.
     */
    private void updateCurrentKeep(boolean isKeep) {
        if (mCurrentMusicManager == null) {
            LogUtil.log(TAG, "mCurrentMusicManager == null.");
        } else {
            mCurrentMusicManager.setKeep(isKeep);
        }
    }

    /**
     * Inverse of getTimerForType: type 1 and unknown types give 0 ms, and types 2 to 5 give 15,
     * 30, 45 and 60 minutes in milliseconds.
     */
    private long getTypeForTimerValue(int type) {
        long result;

        if (type == 1) {
            result = 0;
        } else if (type == 2) {
            result = 1000 * 60 * 15;
        } else if (type == 3) {
            result = 1000 * 60 * 30;
        } else if (type == 4) {
            result = 1000 * 60 * 45;
        } else if (type == 5) {
            result = 1000 * 60 * 60;
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * Upward batches are inserted at index 0 in their own order and downward batches are appended,
     * after filterRepeatResource drops cached and url-less items. The position is recomputed from
     * mCurrentPlayId because prepending shifts indexes: cache [C, D] with D current plus an upward
     * batch [A, B] becomes [A, B, C, D] and notifies position 3.
     */
    private void onPreloadMusicResource(TXAIAudioPlayInfo[] resources, String preloadPlayId, boolean isUpPreload) {
        if (mCacheResources == null) {
            LogUtil.log(TAG, "mCacheResources == null.");
        } else if (resources == null) {
            LogUtil.log(TAG, "onPreloadMusicResource musics == null.");
        } else {
            // Copied into a mutable list because filterRepeatResource removes entries from the
            // list it is given.
            List<TXAIAudioPlayInfo> infos = new CopyOnWriteArrayList<>(resources);
            infos = filterRepeatResource(infos);

            if (infos == null || infos.size() == 0) {
               LogUtil.log(TAG, "onPreloadMusicResource() infos == null || infos.size() == 0(加载资源为null列表)");
            } else {
                if (isUpPreload) {
                    mCacheResources.addAll(0, infos);
                } else {
                    mCacheResources.addAll(infos);
                }

                int position = findCacheForPosition(mCurrentPlayId);
                LogUtil.log(TAG, "onPreloadMusicResource() mCurrentPlayId:" + mCurrentPlayId + ",preloadPlayId:" + preloadPlayId
                        + ",isUpPreload:" + isUpPreload + ",position:" + position);
                notifyMusicCacheChange(mCacheResources, position);
            }
        }
    }

    /**
     * Drops every entry with an empty url and every entry whose playId PlayIdUtils.equals a cached
     * playId; the rest keep their order. A null input yields an empty list, and the list passed in
     * is itself modified.
     */
    private List<TXAIAudioPlayInfo> filterRepeatResource(List<TXAIAudioPlayInfo> resources) {
        List<TXAIAudioPlayInfo> realResources = new ArrayList<>();

        if (resources == null) {
            LogUtil.log(TAG, "filterRepeatResource() infos == null.");
        } else if (mCacheResources == null) {
            LogUtil.log(TAG, "filterRepeatResource() mBasePlayerBeans == null.");
        } else {
            List<TXAIAudioPlayInfo> reduplicateResources = new ArrayList<>();

            for (TXAIAudioPlayInfo info : resources) {
                // 移除资源url为空的请求.
                if (TextUtils.isEmpty(info.url)) {
                    LogUtil.log(TAG, "filterRepeatResource() TextUtils.isEmpty(info.url)[过滤空url].");
                    reduplicateResources.add(info);
                    continue;
                }

                for (TXAIAudioPlayInfo bean : mCacheResources) {
                    if (PlayIdUtils.equals(bean.playId, info.playId)) {
                        reduplicateResources.add(info);
                        break;
                    }
                }
            }

            // Removals are collected during the scan and applied afterwards, so the list is not
            // changed while it is being iterated.
            for (TXAIAudioPlayInfo bean : reduplicateResources) {
                resources.remove(bean);
            }

            realResources.addAll(resources);
        }

        return realResources;
    }

    /**
     * Linear scan returning the first index whose playId PlayIdUtils.equals the given one, or -1
     * for an empty id or no match; looking up C in [A, B, C] returns 2.
     */
    private int findCacheForPosition(String currentPlayId) {
        int result = NOT_RESOURCE_POSITION;

        if (mCacheResources == null) {
            LogUtil.log(TAG, "findCacheForPosition() mCacheResources == null.");
        } else if (TextUtils.isEmpty(currentPlayId)) {
            LogUtil.log(TAG, "findCacheForPosition() TextUtils.isEmpty(playId).");
        } else {
            int size = mCacheResources.size();
            for (int i = 0; i < size; i++) {
                TXAIAudioPlayInfo info = mCacheResources.get(i);
                if (PlayIdUtils.equals(info.playId, currentPlayId)) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Forwards the timer's progress unchanged to the timer listeners.
     */
    @Override
    public void onTimerProgressChange(int progress) {
        notifyTimerProgressChange(progress);
    }

    /**
     * The long is narrowed to int and mapped with getTimerForType, so only exact preset durations
     * give types 2 to 5; 0 and any other value give 1.
     */
    @Override
    public void onTimeChange(long currentTime) {
        int timerType = getTimerForType((int) currentTime);
        notifyTimerTypeChange(timerType);
    }

    /**
     * Posts a MusicModelTimerFinishTask on PostHandler rather than notifying listeners directly
     * from this callback.
     */
    @Override
    public void onTimerFinish() {
        PostHandler.instance().post(new MusicModelTimerFinishTask(this));
    }

    /**
     * Posts a MusicModelTimerStopTask on PostHandler, in the same way as onTimerFinish.
     */
    @Override
    public void onTimerStop() {
        PostHandler.instance().post(new MusicModelTimerStopTask(this));
    }

    /**
     * Maps a duration in milliseconds back to a timer type: 1800000 gives 3 and 3600000 gives 5,
     * while 0 and any other value give 1.
     */
    final int getTimerForType(int timer) {
        int result;

        if (timer == 0) {
            result = 1;
        } else if (timer == 1000 * 60 * 15) {
            result = 2;
        } else if (timer == 1000 * 60 * 30) {
            result = 3;
        } else if (timer == 1000 * 60 * 45) {
            result = 4;
        } else if (timer == 1000 * 60 * 60) {
            result = 5;
        } else {
            result = 1;
        }

        return result;
    }

    /**
     * Replaces the play state that loadMusicList sends with the next preload; a null state
     * disables preloading until a new one arrives.
     */
    @Override
    public void onPlayStateChange(TXAINewAudioPlayState info) {
        mTXAIAudioPlayState = info;
    }

    /**
     * The cache survives when the state's playID is already cached, so moving within the loaded
     * window keeps it; an unknown or empty playID clears it, without notifying cache listeners.
     */
    @Override
    public void onClearList(TXAINewAudioPlayState info) {
        if (info == null) {
            LogUtil.log(TAG, "onClearList() state == null.");
        } else {
            int index = findCacheForPosition(info.playID);

            // 当前资源不在缓存中时清空缓存
            if (index == NOT_RESOURCE_POSITION) {
                LogUtil.log(TAG, "onClearList() resource change.");
                clearPlayCache();
            } else {
                // do nothing.
            }
        }
    }

    /**
     * Carries the anchor playId and direction from loadMusicList to onPreloadMusicResource.
     * errorCode 0 merges the returned items, and a null array is then ignored; any other code is
     * logged with hasLoadAll and forwarded as a preload error.
     */
    private class LoadMusicResourceCallback implements TDAIAudio.IGetPlayListCallback {
        private String mPreloadPlayId;
        private boolean isUpPreload;

        public LoadMusicResourceCallback(String playId, boolean isUpPreload) {
            this.mPreloadPlayId = playId;
            this.isUpPreload = isUpPreload;
        }

        @Override
        public void onResult(int errorCode, String errorMsg, TXAIAudioPlayInfo[] playInfos, boolean hasLoadAll) {
            if (errorCode == 0) {
                onPreloadMusicResource(playInfos, mPreloadPlayId, isUpPreload);
            } else {
                LogUtil.log(TAG, String.format("onResult(error=%s,errorText=%s,hasMore=%s).", errorCode, errorMsg, hasLoadAll));
                notifyMusicPreloadError(errorCode);
            }
        }
    }

    @Override
    public void onRemotePlayRequestSuccess() {

    }

    /**
     * Forwards the manager's failure to every remote play request listener; it arrives only after
     * initialization() has subscribed this model.
     */
    @Override
    public void onRemotePlayRequestFail() {
        if (mOnRemotePlayerRequestListenerSet == null) {
            LogUtil.log(TAG, "onRemotePlayRequestFail() mOnRemotePlayerRequestListenerSet == null.");
        } else {
            for (IMusicModel.OnRemotePlayerRequestListener listener : mOnRemotePlayerRequestListenerSet) {
                listener.onRemotePlayerRequestFail();
            }
        }

    }

    // 喜欢状态上报数据
    private class RemoteLikeBean {
        /**
         * Field names become the JSON keys Gson writes in setLike, so renaming them changes the
         * reported data.
         */
        private boolean isLike;
        private String playId;
    }
}
