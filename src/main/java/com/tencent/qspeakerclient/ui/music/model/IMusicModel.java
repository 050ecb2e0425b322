/*
 * Defines the contract for a music player model. It covers playback commands (the play overloads,
 * pause, next, prev and start), an index-based cache of TXAIAudioPlayInfo items that can be
 * preloaded up or down from an index, a stop timer, a loop count, order or random mode, and like
 * state. Each kind of change has its own listener interface with a matching register and
 * unregister method. Query methods exist for player status, timer, loop, mode and like.
 * RemotePlayerMode bundles those settings into one mutable object, and the named int codes cover
 * states, timer types, loop counts and skill apps.
 */
package com.tencent.qspeakerclient.ui.music.model;

import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;

import java.util.List;

public interface IMusicModel {

    /**
     * Mutable snapshot of remote player settings with plain getters and setters and no validation.
     * An unset instance holds 0, false and null, and 0 matches none of the PlayerMode or
     * TimerState codes.
     */
    public class RemotePlayerMode {
        private boolean isLike;
        private int loopCount;
        private int mode;
        private String playId;
        /**
         * timerCurrent and timerDuration are ints with no unit fixed here. The MINUTE_ constants
         * are milliseconds, and the largest, 3600000, is well within int range.
         */
        private int timerCurrent;
        private int timerDuration;

        public int getLoopCount() {
            return this.loopCount;
        }

        public int getTimerCurrent() {
            return this.timerCurrent;
        }

        public int getTimerDuration() {
            return this.timerDuration;
        }

        public int getMode() {
            return this.mode;
        }

        public boolean isLike() {
            return this.isLike;
        }

        public String getPlayId() {
            return this.playId;
        }

        public void setLoopCount(int loopCount) {
            this.loopCount = loopCount;
        }

        public void setTimerCurrent(int timerCurrent) {
            this.timerCurrent = timerCurrent;
        }

        public void setTimerDuration(int timerDuration) {
            this.timerDuration = timerDuration;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setLike(boolean like) {
            this.isLike = like;
        }

        public void setPlayId(String playId) {
            this.playId = playId;
        }

        /**
         * Wraps playId in single quotes, so a null id prints as 'null' and an empty id as '',
         * which tells the two apart in logs.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder("RemotePlayerMode{");
            sb.append("loopCount=").append(this.loopCount);
            sb.append(", timerCurrent=").append(this.timerCurrent);
            sb.append(", timerDuration=").append(this.timerDuration);
            sb.append(", mode=").append(this.mode);
            sb.append(", isLike=").append(this.isLike);
            sb.append(", playId='").append(this.playId).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Timer state codes start at 1, so 0 is never a valid state.
     */
    public interface TimerState {
        public static final int TIMER_STATE_FINISH = 3;
        public static final int TIMER_STATE_START = 1;
        public static final int TIMER_STATE_STOP = 2;
    }

    public interface PlayerMode {
        public static final int PLAYER_ORDER_MODE = 1;
        public static final int PLAYER_RANDOM_MODE = 2;
    }

    /**
     * Each listener interface below carries one kind of change, and each has a paired register and
     * unregister method further down.
     */
    public interface OnRemoteCommandReceiveListener {
        void onRemoteCommandReceiveFinish(int code);
    }

    public interface OnRemotePlayerRequestListener {
        void onRemotePlayerRequestFail();
    }

    /**
     * Receives the whole RemotePlayerMode at once, while the loop, mode and like listeners each
     * receive a single field.
     */
    public interface OnRemotePlayerModeListener {
        void onRemotePlayerMode(RemotePlayerMode remotePlayerMode);
    }

    public interface OnTimerChangeListener {
        void onTimerProgressChange(int progress);

        void onTimerStateChange(int state);

        void onTimerTypeChange(int timerType);
    }

    public interface OnLoopCountChangeListener {
        void onLoopChange(int loopCount);
    }

    public interface OnModeChangeListener {
        void onModeChange(int mode);
    }

    public interface OnLikeChangeListener {
        /**
         * Carries the play id with the flag, so a listener can tell which item changed rather than
         * assuming the current one.
         */
        void onLikeChange(String playId, boolean isLike);
    }

    public interface OnMusicCacheChangeListener {
        void onMusicCacheChange(List<TXAIAudioPlayInfo> list, int position);

        void onMusicPreloadError(int errorCode);
    }

    public interface OnMusicProgressChangeListener {
        /**
         * Both values are longs, unlike the int timer progress in OnTimerChangeListener.
         */
        void onMusicProgressChange(long current, long total);
    }

    public interface OnPlayerContentChangeListener {
        void onPlayerContentChange(boolean changed, int index, TXAIAudioPlayInfo playInfo);
    }

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }

    public static final int LOOP_COUNT_2 = 2;
    public static final int LOOP_COUNT_3 = 3;
    /**
     * This is an ordinary int in the same range as the real counts 0, 2 and 3, so only an equality
     * check against this constant identifies it.
     */
    public static final int LOOP_COUNT_INFINITI = 99999;
    public static final int LOOP_COUNT_NONE = 0;
    public static final int MINUTE_0_VALUE = 0;
    /**
     * The MINUTE_ values are milliseconds: 15 × 60 × 1000 = 900000, and likewise 60 minutes gives
     * 3600000.
     */
    public static final int MINUTE_15_VALUE = 900000;
    public static final int MINUTE_30_VALUE = 1800000;
    public static final int MINUTE_45_VALUE = 2700000;
    public static final int MINUTE_60_VALUE = 3600000;
    /**
     * Music state codes run from 1 to 4, with NONE as 4 rather than 0, so a zero default is not
     * any state.
     */
    public static final int MUSIC_STATE_NONE = 4;
    public static final int MUSIC_STATE_PAUSE = 2;
    public static final int MUSIC_STATE_PLAY = 1;
    public static final int MUSIC_STATE_STOP = 3;
    /**
     * Skill app codes are distinct ints from 1 to 8, listed here alphabetically rather than by
     * value.
     */
    public static final int SKILL_APP_FM = 2;
    public static final int SKILL_APP_HOT = 3;
    public static final int SKILL_APP_JOKE = 6;
    public static final int SKILL_APP_LIVE = 4;
    public static final int SKILL_APP_MUSIC = 1;
    public static final int SKILL_APP_NEWS = 7;
    public static final int SKILL_APP_NOVEL = 8;
    public static final int SKILL_APP_STORY = 5;
    /**
     * Timer type codes are not minute counts. TIMER_TYPE_NONE is 1 and each 15-minute step adds 1,
     * so TIMER_TYPE_60_MINUTE is 5 and pairs by name with MINUTE_60_VALUE, which is 3600000.
     */
    public static final int TIMER_TYPE_15_MINUTE = 2;
    public static final int TIMER_TYPE_30_MINUTE = 3;
    public static final int TIMER_TYPE_45_MINUTE = 4;
    public static final int TIMER_TYPE_60_MINUTE = 5;
    public static final int TIMER_TYPE_NONE = 1;

    List<TXAIAudioPlayInfo> obtainCacheMusic();

    TXAIAudioPlayInfo obtainMusicInfo();

    void clearMusicCache();

    long getCurrentDuration();

    String getCurrentLyrics(TXAIAudioPlayInfo playInfo);

    String getCurrentPlayId();

    int getCurrentPosition();

    int getStateForSkillName(String skillName);

    void initialization();

    void injectMusicInfo(int index, TXAINewAudioPlayState playState);

    void injectPlayId(String playId);

    boolean isStartPlayerStopTimer();

    void loadCurrentMusicCache(int index, TXAIAudioPlayInfo playInfo);

    void loadMusicCache(int index, TXAIAudioPlayInfo playInfo);

    void next();

    void pause();

    /**
     * The four play overloads select by index, by index with a TXAINewAudioPlayState, by
     * TXAIAudioPlayInfo, or by all three together.
     */
    void play(int index);

    void play(int index, TXAINewAudioPlayState playState);

    void play(TXAIAudioPlayInfo playInfo);

    void play(TXAIAudioPlayInfo playInfo, int index, TXAINewAudioPlayState playState);

    /**
     * The preload methods both take an index, so the caller picks the direction by choosing the
     * method rather than by the sign of an argument.
     */
    void preloadDownForMusicList(int index);

    void preloadUpForMusicList(int index);

    void prev();

    void queryPlayerStatus();

    void queryTimerStopState();

    void registerOnLikeChangeListener(OnLikeChangeListener onLikeChangeListener);

    void registerOnLoopCountChangeListener(OnLoopCountChangeListener onLoopCountChangeListener);

    void registerOnModeChangeListener(OnModeChangeListener onModeChangeListener);

    void registerOnMusicCacheChangeListener(OnMusicCacheChangeListener onMusicCacheChangeListener);

    void registerOnMusicProgressChangeListener(OnMusicProgressChangeListener onMusicProgressChangeListener);

    void registerOnPlayerContentChangeListener(OnPlayerContentChangeListener onPlayerContentChangeListener);

    void registerOnRemoteCommandReceiveListener(OnRemoteCommandReceiveListener onRemoteCommandReceiveListener);

    void registerOnRemotePlayerModeListener(OnRemotePlayerModeListener onRemotePlayerModeListener);

    void registerOnRemotePlayerRequestListener(OnRemotePlayerRequestListener onRemotePlayerRequestListener);

    void registerOnStateChangeListener(OnStateChangeListener onStateChangeListener);

    void registerOnTimerChangeListener(OnTimerChangeListener onTimerChangeListener);

    void release();

    void setCurrentOffset(long offset);

    /**
     * setLike names the item by play id, whereas setCurrentLike further down takes only the flag.
     */
    void setLike(String playId, boolean isLike);

    void setPlayerLoop(int loopCount);

    void setPlayerMode(int mode);

    /**
     * setTimerType and startTimeType take the same int timer type, and their signatures alone do
     * not tell them apart.
     */
    void setTimerType(int timerType);

    void start();

    void startTimeType(int timerType);

    void unregisterOnLikeChangeListener(OnLikeChangeListener onLikeChangeListener);

    void unregisterOnLoopCountChangeListener(OnLoopCountChangeListener onLoopCountChangeListener);

    void unregisterOnModeChangeListener(OnModeChangeListener onModeChangeListener);

    void unregisterOnMusicCacheChangeListener(OnMusicCacheChangeListener onMusicCacheChangeListener);

    void unregisterOnMusicProgressChangeListener(OnMusicProgressChangeListener onMusicProgressChangeListener);

    void unregisterOnPlayerContentChangeListener(OnPlayerContentChangeListener onPlayerContentChangeListener);

    void unregisterOnRemoteCommandReceiveListener(OnRemoteCommandReceiveListener onRemoteCommandReceiveListener);

    void unregisterOnRemotePlayerModeListener(OnRemotePlayerModeListener onRemotePlayerModeListener);

    void unregisterOnRemotePlayerRequestListener(OnRemotePlayerRequestListener onRemotePlayerRequestListener);

    void unregisterOnStateChangeListener(OnStateChangeListener onStateChangeListener);

    void unregisterOnTimerChangeListener(OnTimerChangeListener onTimerChangeListener);

    void updatePlayerState();

    /**
     * Progress is an int here, matching OnTimerChangeListener.onTimerProgressChange.
     */
    void updateTimerProgress(int progress);

    void setCurrentLike(boolean isLike);

    /**
     * These queries return void, so any result has to come back through a side channel such as the
     * registered listeners.
     */
    void queryLoopState();

    void queryModeState();

    void queryLikeState();
}
