/*
 * Contract between the music player screen and the code that drives it. The setters register
 * callbacks for user actions: play or pause, mode, loop, timer, live, seek, scroll, list
 * operations and quitting. The update and notify methods push player state back into the view,
 * such as progress, lyrics, like flags, the current position and the list data. The nested
 * interfaces are the callbacks that exist only on this screen. The list-related setters take the
 * listener types declared in IMusicListView rather than new ones.
 */
package com.tencent.qspeakerclient.ui.music.view;

import android.view.View;

import com.tencent.qspeakerclient.ui.music.MusicViewBean;
import com.tencent.qspeakerclient.ui.music.view.component.IMusicTabView;

import java.util.List;

public interface IMusicView {

    void setOnPlayerModeListener(IMusicTabView.OnPlayerModeListener listener);

    void setOnPlayerTimerClickListener(IMusicTabView.OnPlayerTimerClickListener listener);

    void setOnTimerSelectedChangesListener(OnTimerSelectedChangesListener listener);

    void setOnPlayerLiveListener(IMusicTabView.OnPlayerLiveListener listener);

    /**
     * These three setters take the same listener types that IMusicListView declares.
     */
    void setOnMusicRefreshListener(IMusicListView.OnMusicRefreshListener listener);

    void setOnMusicItemOperationListener(IMusicListView.OnMusicItemOperationListener listener);

    void setOnMusicPositionItemListener(IMusicListView.OnMusicPositionItemListener listener);

    void setOnPositionScrollChangeListener(OnPositionScrollChangeListener listener);

    /** 设置播放暂停器点击监听. */
    void setOnPlayClickListener(OnPlayClickListener listener);

    /** 设置播放器列表监听. */
    void setOnPlayerListClickListener(IMusicTabView.OnPlayerListClickListener listener);

    /** 设置播放器循环播放监听. */
    void setOnPlayerLoopListener(IMusicTabView.OnPlayerLoopListener listener);

    void setOnQuitViewListener(OnQuitViewListener listener);

    void setOnSeekChangeListener(OnSeekChangeListener listener);

    /**
     * Exposes the status bar height so callers can lay out content around it.
     */
    int getSystemStatusBarHeight();

    View getMusicLayout();

    void setMusicUIType(int type);

    void showCurrentValue(MusicViewBean bean);

    /** 更新播放暂停图标. */
    void updateMusicState(int state, int position);

    /** 更新播放器模式. */
    void updatePlayerMode(int mode);

    /** 更新循环模式. */
    void updateLoopType(int type);

    void updateTimerType(int type);

    /**
     * Progress is handed over as ready-made strings for the current and total time, together with
     * a visibility value.
     */
    void updateProgressChange(int visibility, String current, String total);

    /** 更新分隔矩形滚动进度. */
    void updateTimerProgress(int progress);

    void updateLyricValue(String lyric);

    /** 歌词拖动. */
    void startLyricSeek(int seekProgress);

    /** 更新拖动歌词显示. */
    void updateLyricSeek(int seekProgress);

    /** 停止歌词. */
    void stopLyric();

    /**
     * Replaces the data source and also takes a position to apply with it;
     * notifyListDataSourceChange takes only the list.
     */
    void notifyDataSourceChange(List<MusicViewBean> musicBeans, int position);

    /** 更新列表数据中此歌曲收藏标识 */
    void notifyListDataForLikeChange(String url, boolean like);

    void notifyListDataSourceChange(List<MusicViewBean> musicBeans);

    void updateLikeState(MusicViewBean bean);

    void notifyPositionChange(int position);

    /**
     * Lets callers turn scrolling of the music view on or off.
     */
    void enabledMusicScroll(boolean scrollable);

    void onDestroy();

    void showListView(List<MusicViewBean> musicBeans);

    void showTimerView(List<String> timers);

    interface OnPlayClickListener {

        /** 播放器播放/暂停点击实现. */
        void onPlayClick();
    }

    interface OnQuitViewListener {
        void onQuitView();
    }

    interface OnPositionScrollChangeListener {

        void onPositionScrollChange(int position);
    }

    interface OnSeekChangeListener {

        /**
         * Reports the seek progress together with the current and total times as strings.
         */
        void onSeekChange(int progress, String trackCur, String total);
    }

    interface OnTimerSelectedChangesListener {
        /**
         * Receives the chosen timer as a string, matching the strings passed to showTimerView.
         */
        void onTimerSelectedChange(String timer);
    }
}
