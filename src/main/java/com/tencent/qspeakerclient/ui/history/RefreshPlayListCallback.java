/*
 * Handles a refresh result: it replaces the list with the returned entries, ends the spinner and
 * resets the paging cursor.
 */
package com.tencent.qspeakerclient.ui.history;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.core.model.music.MusicInfoFactory;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Arrays;

/**
 * 刷新列表的回调
 */
class RefreshPlayListCallback implements TDAIAudio.IGetPlayListCallback {
	final PageFragment fragment;

	RefreshPlayListCallback(PageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(int retCode, String msg, TXAIAudioPlayInfo[] musicInfos, boolean hasMore) {
		fragment.hasMore = hasMore;
		LogUtil.log("PageFragment", "getPlayList : " + retCode + " musicInfos : " + Arrays.toString(musicInfos));
		// On a nonzero retCode the old items stay and only the spinner stops.
		if (retCode == 0) {
			fragment.adapter.replaceItems(
					MusicInfoFactory.createHistoryBeanInfos(musicInfos, fragment.playState.appName, ""));
			fragment.listView.onRefreshComplete();
			// lastPlayId moves to the last entry's playId; an empty result keeps the old cursor
			// and applies the empty-state view again.
			if (musicInfos != null && musicInfos.length != 0) {
				fragment.lastPlayId = musicInfos[musicInfos.length - 1].playId;
			} else {
				fragment.updateEmptyView(fragment.page);
			}
		} else {
			fragment.listView.onRefreshComplete();
		}
	}
}
