/*
 * Opens the music screen for the song behind a feed item's music card.
 */
package com.tencent.qspeakerclient.ui.main.newfeed;

import android.view.View;

import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;
import com.tencent.qspeakerclient.core.model.music.entity.SongInfo;
import com.tencent.qspeakerclient.ui.music.MusicNewActivity;
import com.tencent.qspeakerclient.ui.music.current.CurrentMusicManager;

class NewFeedAdapterMusicCardClickListener implements View.OnClickListener {
  final NewFeedAdapter adapter;
  final HomeFeedData feedData;

  NewFeedAdapterMusicCardClickListener(NewFeedAdapter adapter, HomeFeedData feedData) {
    this.adapter = adapter;
    this.feedData = feedData;
  }
  
  @Override
  public void onClick(View view) {
    // The cell and its song must both be present; otherwise the click does nothing.
    if ((this.feedData.musicCellInfo != null) && (this.feedData.musicCellInfo.getSongInfo() != null)) {
      SongInfo songInfo = this.feedData.musicCellInfo.getSongInfo();
      // The last argument is true only when this song's play id differs from the one
      // CurrentMusicManager holds.
      MusicNewActivity.startMusicActivity(this.adapter.mActivity, songInfo, 2, !CurrentMusicManager.instance().isPlayIdEqual(songInfo.getPlayId()));
    }
  }
}
