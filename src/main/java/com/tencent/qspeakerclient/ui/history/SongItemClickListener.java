/*
 * Opens the music player for a tapped history entry, first choosing its app name from the entry's
 * playId.
 */
package com.tencent.qspeakerclient.ui.history;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.qspeakerclient.core.model.music.entity.SongInfo;
import com.tencent.qspeakerclient.ui.music.MusicNewActivity;
import com.tencent.qspeakerclient.ui.music.model.PlayIdUtils;
import com.tencent.qspeakerclient.util.LogUtil;

class SongItemClickListener implements AdapterView.OnItemClickListener {
	final PageFragment fragment;

	SongItemClickListener(PageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> pdapterView, View view, int position, long id) {
		SongInfo data = (SongInfo) pdapterView.getAdapter().getItem(position);
		if (data != null) {
			// An empty name means the playId gave no app name, and then the entry keeps its stored
			// one.
			String name = PlayIdUtils.getAppName(data.getPlayId());
			//如果播playId解析失败 就会使用旧的appName来播放
			data.setAppName(TextUtils.isEmpty(name) ? data.getAppName() : name);
			LogUtil.log("PageFragment", "onItemClick() appName:" + data.getAppName());
			// Starts MusicNewActivity from the fragment's activity with the entry, which now
			// carries the chosen app name.
			MusicNewActivity.startMusicActivity(fragment.getActivity(), data, 2, true);
		}
	}
}
