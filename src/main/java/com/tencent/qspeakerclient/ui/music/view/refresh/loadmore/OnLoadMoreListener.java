package com.tencent.qspeakerclient.ui.music.view.refresh.loadmore;

/**
 * Called when the refresh frame starts loading more items at the end of its list.
 */
public interface OnLoadMoreListener {
    void loadMore();
}
