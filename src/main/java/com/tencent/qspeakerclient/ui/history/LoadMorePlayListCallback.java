/*
 * Handles the result of a load-more request: it appends the returned entries to the fragment's
 * list, ends the pull-up spinner and advances the paging cursor.
 */
package com.tencent.qspeakerclient.ui.history;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.core.model.music.MusicInfoFactory;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 加载更多的回调
 */
class LoadMorePlayListCallback implements TDAIAudio.IGetPlayListCallback {
	final PageFragment fragment;

	LoadMorePlayListCallback(PageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(int retCode, String msg, TXAIAudioPlayInfo[] musicInfos, boolean hasMore) {
		// hasMore is stored for every result, and PullRefreshListener reads it to decide whether
		// the next pull-up sends a request.
		fragment.hasMore = hasMore;
		LogUtil.log("PageFragment", "getPlayList : " + retCode + " musicInfos : " + Arrays.toString(musicInfos));
		// Entries are converted using the page's app name and added after the items already shown.
		List<PageFragment.HistoryBean> newHistoryBeanInfos = MusicInfoFactory.createHistoryBeanInfos(musicInfos,
				fragment.playState.appName, "");
		fragment.adapter.appendItems(newHistoryBeanInfos);
		fragment.listView.onRefreshComplete();
		// lastPlayId becomes the last returned entry's playId, which loadMore sends as its next
		// start point; a null or empty result leaves it unchanged.
		if (musicInfos != null && musicInfos.length > 0) {
			fragment.lastPlayId = musicInfos[musicInfos.length - 1].playId;
		}
	}
}
