package com.tencent.qspeakerclient.ui.main.newfeed;

import android.view.View;

import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;
import com.tencent.qspeakerclient.core.model.music.entity.SongInfo;
import com.tencent.qspeakerclient.ui.music.MusicNewActivity;
import com.tencent.qspeakerclient.ui.music.current.CurrentMusicManager;

class NewFeedAdapterMusicCardClickListener implements View.OnClickListener {
  final NewFeedAdapter adapter;
  final HomeFeedData feedData;

  NewFeedAdapterMusicCardClickListener(NewFeedAdapter paramNewFeedAdapter, HomeFeedData paramHomeFeedData) {
    this.adapter = paramNewFeedAdapter;
    this.feedData = paramHomeFeedData;
  }
  
  @Override
  public void onClick(View paramView) {
    if ((this.feedData.musicCellInfo != null) && (this.feedData.musicCellInfo.getSongInfo() != null)) {
      SongInfo localSongInfo = this.feedData.musicCellInfo.getSongInfo();
      MusicNewActivity.startMusicActivity(this.adapter.mActivity, localSongInfo, 2, CurrentMusicManager.instance().isPlayIdEqual(localSongInfo.getPlayId()) ^ true);
    }
  }
}
