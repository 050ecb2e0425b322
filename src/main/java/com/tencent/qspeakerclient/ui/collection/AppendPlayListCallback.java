/*
 * Handles the next page of a collection play-list request. It stores hasMore, appends the
 * converted items to the adapter and ends the pull-up indicator. It also keeps the last item's
 * playId as the cursor for the next loadMore.
 */
package com.tencent.qspeakerclient.ui.collection;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.core.model.music.MusicInfoFactory;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Arrays;

class AppendPlayListCallback implements TDAIAudio.IGetPlayListCallback {
	final CollectionActivity activity;

	AppendPlayListCallback(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int errorCode, String errorMsg, TXAIAudioPlayInfo[] musicInfos, boolean hasMore) {
		// errorCode is only logged here, so the rows are appended whatever it is.
		activity.hasMore = hasMore;
		LogUtil.log("CollectionActivity", "getPlayList : " + errorCode + " musicInfos : " + Arrays.toString(musicInfos));
		activity.adapter.appendData(MusicInfoFactory.createCollectionBeanInfos(musicInfos, "音乐", "" +
				""));
		activity.listView.onRefreshComplete();
		// A null or empty page leaves the cursor as it was, so the next loadMore asks from the
		// same point.
		if (musicInfos != null && musicInfos.length > 0) {
			activity.lastPlayId = musicInfos[musicInfos.length -1].playId;
		}
	}
}
