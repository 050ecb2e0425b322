/*
 * Contract for a music list view. Callers register listeners for refresh, item operations, item
 * clicks and list callbacks. They then push new data, refresh completion, play state and like
 * flags into the view.
 */
package com.tencent.qspeakerclient.ui.music.view;

import com.tencent.qspeakerclient.ui.music.MusicViewBean;

import java.util.List;

public interface IMusicListView {

    void setOnMusicRefreshListener(OnMusicRefreshListener listener);

    void setOnMusicItemOperationListener(OnMusicItemOperationListener listener);

    void setOnMusicPositionItemListener(OnMusicPositionItemListener listener);

    void setOnMusicListCallbackListener(OnMusicListCallbackListener listener);

    /**
     * Marks a refresh that was reported through onUpRefresh as finished; notifyDownRefreshComplete
     * does the same for onDownRefresh.
     */
    void notifyUpRefreshComplete();

    void notifyDownRefreshComplete();

    void notifyDataSetChanged(List<MusicViewBean> musicBeans);

    /** 更新播放状态 */
    void updatePlayState(int state, int position);

    /** 切换焦点子项 */
    void changePositionForState(String title, int state);

    /** 更新列表数据中此歌曲收藏标识 */
    void notifyListDataForLikeChange(String url, boolean like);

    /** 更新收藏标识是否显示 */
    void updateLikeVisible(boolean visible);

    /**
     * Refresh callbacks for the upper and lower ends of the list, each carrying a URL string.
     */
    interface OnMusicRefreshListener {

        void onUpRefresh(String url);

        void onDownRefresh(String url);
    }

    interface OnMusicItemOperationListener {

        /**
         * Each operation passes the tapped bean together with the whole list, so a handler can
         * update both.
         */
        void onLikeClick(MusicViewBean bean, List<MusicViewBean> musicBeans);

        void onListDeleteClick(MusicViewBean bean, List<MusicViewBean> musicBeans);
    }

    interface OnMusicPositionItemListener {

        void onItemClick(MusicViewBean bean);
    }

    interface OnMusicListCallbackListener {

        void onMusicListCallback();
    }
}
