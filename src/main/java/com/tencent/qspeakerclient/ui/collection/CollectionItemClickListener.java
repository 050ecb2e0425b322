/*
 * Opens the tapped collected song in MusicNewActivity. The row's bean is fetched from the list's
 * adapter by position and passed on with the arguments 3 and true.
 */
package com.tencent.qspeakerclient.ui.collection;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qspeakerclient.ui.music.MusicNewActivity;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {
	final CollectionActivity activity;

	CollectionItemClickListener(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CollectionActivity.CollectionBean item = (CollectionActivity.CollectionBean) parent.getAdapter().getItem(position);
		MusicNewActivity.startMusicActivity(activity, item, 3, true);
	}
}
