package com.tencent.qspeakerclient.ui.main.newfeed;

import android.view.View;

import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;
import com.tencent.qspeakerclient.core.model.music.entity.SongInfo;
import com.tencent.qspeakerclient.ui.music.MusicNewActivity;
import com.tencent.qspeakerclient.ui.music.current.CurrentMusicManager;
import com.tencent.qspeakerclient.util.LogUtil;

class NewFeedAdapterSkillCardClickListener implements View.OnClickListener {
  final NewFeedAdapter adapter;
  final HomeFeedData feedData;

  NewFeedAdapterSkillCardClickListener(NewFeedAdapter paramNewFeedAdapter, HomeFeedData paramHomeFeedData) {
    this.adapter = paramNewFeedAdapter;
    this.feedData = paramHomeFeedData;
  }
  
  @Override
  public void onClick(View paramView) {
    if ((this.feedData.skillCellInfo != null) && (this.feedData.skillCellInfo.getSongInfo() != null)) {
      Object localObject = this.feedData.skillCellInfo.getSongInfo();
      LogUtil.info("HomeFeedAdapter", "onClick() info => " + localObject);
      MusicNewActivity.startMusicActivity(this.adapter.mActivity, (SongInfo)localObject, 2, CurrentMusicManager.instance().isPlayIdEqual(((SongInfo)localObject).getPlayId()) ^ true);
    }
  }
}
