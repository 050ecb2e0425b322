/*
 * Handles the reply to refreshList. On errorCode 0 it replaces all rows with the converted items
 * and sets the paging cursor to the last item's playId, if there is one. On an error it keeps the
 * old rows. hasMore is stored either way, and the refresh indicator is ended in both branches.
 */
package com.tencent.qspeakerclient.ui.collection;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.core.model.music.MusicInfoFactory;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Arrays;

class RefreshPlayListCallback implements TDAIAudio.IGetPlayListCallback {
	final CollectionActivity activity;

	RefreshPlayListCallback(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int errorCode, String errorMsg, TXAIAudioPlayInfo[] musicInfos,
	                     boolean hasMore) {
		activity.hasMore = hasMore;
		LogUtil.log("CollectionActivity", "getPlayList : " + errorCode + " musicInfos : " + Arrays.toString(musicInfos));
		if (errorCode == 0) {
			activity.adapter.replaceData(MusicInfoFactory.createCollectionBeanInfos(musicInfos, "音乐", ""));
			activity.listView.onRefreshComplete();
			if (musicInfos != null && musicInfos.length > 0) {
				activity.lastPlayId = musicInfos[musicInfos.length -1].playId;
			}
		} else {
			activity.listView.onRefreshComplete();
		}
	}
}
