/*
 * Contract for the music control bar. It holds integer codes for timer, play mode and loop state,
 * setters that push these states and the favourite bean into the view, and a visibility toggle for
 * each button. It also declares one listener interface per button, through which clicks are
 * reported back.
 */
package com.tencent.qspeakerclient.ui.music.view.component;

import com.tencent.qspeakerclient.ui.music.MusicViewBean;

public interface IMusicTabView {

    /**
     * Timer codes start at 1. TIMER_TYPE_NONE means no timer, and each of the other four picks
     * which duration badge is shown.
     */
    int TIMER_TYPE_NONE = 1, TIMER_TYPE_15 = 2, TIMER_TYPE_30 = 3, TIMER_TYPE_45 = 4, TIMER_TYPE_60 = 5;

    int PLAYER_ORDER_MODE = 1, PLAYER_RANDOM_MODE = 2;

    /**
     * Loop codes are not ordered by repeat count: INFINITY is 2, before TWO and THREE.
     */
    int PLAYER_LOOP_NONE = 1, PLAYER_LOOP_INFINITY = 2, PLAYER_LOOP_TWO = 3, PLAYER_LOOP_THREE = 4;

    /**
     * 设置定时器状态
     * @param timerState 定时器状态
     */
    void setPlayerTimerType(int timerState);

    /**
     * 设置播放模式
     * @param playerMode
     */
    void setPlayerMode(int playerMode);

    /**
     * 设置循环状态
     * @param playerLoop 循环状态
     */
    void setPlayerLoop(int playerLoop);

    /**
     * 更新定时器的进度
     * @param progress
     */
    void updateTimerProgress(int progress);

    /**
     * 更新收藏状态
     * @param musicViewBean
     */
    void setMusicLike(MusicViewBean musicViewBean);

    /**
     * 定时器点击回调
     * @param listener
     */
    void setOnPlayerTimerClickListener(OnPlayerTimerClickListener listener);

    /**
     * 收藏点击回调
     * @param listener
     */
    void setOnPlayerLiveListener(OnPlayerLiveListener listener);

    /**
     * 播放模式回调
     * @param listener
     */
    void setOnPlayerModeListener(OnPlayerModeListener listener);

    /**
     * 播放Loop回调
     * @param listener
     */
    void setOnPlayerLoopListener(OnPlayerLoopListener listener);

    /**
     * 播放列表回调
     * @param listener
     */
    void setOnPlayerListClickListener(OnPlayerListClickListener listener);

    /**
     * Each of these shows or removes one button of the bar.
     */
    void setTimerVisible(boolean visible);

    void setLikeVisible(boolean visible);

    void setModeVisible(boolean visible);

    void setLoopVisible(boolean visible);

    void setListVisible(boolean visible);

    /**
     * 定时器点击回调
     */
    interface OnPlayerTimerClickListener {
        void onTimerClick();
    }

    /**
     * 播放列表点击回调
     */
    interface OnPlayerListClickListener {
        void onPlayerClickList();
    }

    /**
     * 播放Loop的回调
     */
    interface OnPlayerLoopListener {
        /**
         * playerLoop is one of the PLAYER_LOOP_* codes.
         */
        void onPlayerLoop(int playerLoop);
    }

    /**
     * 播放模式的回调
     */
    interface OnPlayerModeListener {
        void onPlayerMode(int playerMode);
    }

    /**
     * 收藏点击回调
     */
    interface OnPlayerLiveListener {
        void onLiveClick(MusicViewBean musicViewBean);
    }
}
